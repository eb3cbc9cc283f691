/*
 * Draws the section heading of the API key block in a lazy list: a filled key icon and the
 * R.string.api_key_title text, passed to DebugScreenKt.SectionTitle. The icon is built from path
 * commands when NullChecks.keyIcon is null and is stored in that field, so later runs reuse it.
 */
package com.talvitra.service.ui.screens;

import checks.NullChecks;

import core.Unit;

import runtime.Composer;
import runtime.ComposerImpl;

import functions.Function3;

import internal.Lambda;

import com.talvitra.service.R;

import graphics.ColorValues;
import graphics.SolidColor;

import paths.IconPathBuilder;

import vector.ImageVector;
import vector.ImageVectorBuilder;
import vector.VectorDefaults;

import resources.Strings;

import java.util.ArrayList;

import lazy.LazyItemScope;

final class ComposableSingletons$DebugScreenKt$12 extends Lambda implements Function3 {
    public static final ComposableSingletons$DebugScreenKt$12 INSTANCE = new ComposableSingletons$DebugScreenKt$12();

    public ComposableSingletons$DebugScreenKt$12() {
        super(3);
    }

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        invoke((LazyItemScope) receiver, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope item, Composer composer, int changed) {
        NullChecks.checkNotNullParameter("$this$item", item);
        if ((changed & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // Build the icon on first use and cache it.
        ImageVector keyIcon = NullChecks.keyIcon;
        // Any run after the field is set skips the builder block; a null written there elsewhere
        // makes the next run rebuild the icon.
        if (keyIcon == null) {
            ImageVectorBuilder builder = new ImageVectorBuilder("Filled.Key", false);
            int fillType = VectorDefaults.defaultFillType;
            SolidColor fill = new SolidColor(ColorValues.Black);
            IconPathBuilder path = new IconPathBuilder(10);
            // Outer subpath traced: it starts at (21, 10), moves left 8.35 to (12.65, 10), curves
            // to (7, 6), then (1, 12), then (7, 18), then (12.65, 14), and goes across to (13,
            // 14). It then zigzags to (15, 16), (17, 14), (19, 16) and (23, 11.96), and returns to
            // (21, 10).
            path.moveTo(21.0F, 10.0F);
            path.horizontalLineToRelative(-8.35F);
            path.curveTo(11.83F, 7.67F, 9.61F, 6.0F, 7.0F, 6.0F);
            path.curveToRelative(-3.31F, 0.0F, -6.0F, 2.69F, -6.0F, 6.0F);
            path.reflectiveCurveToRelative(2.69F, 6.0F, 6.0F, 6.0F);
            path.curveToRelative(2.61F, 0.0F, 4.83F, -1.67F, 5.65F, -4.0F);
            path.horizontalLineTo(13.0F);
            path.lineToRelative(2.0F, 2.0F);
            path.lineToRelative(2.0F, -2.0F);
            path.lineToRelative(2.0F, 2.0F);
            path.lineToRelative(4.0F, -4.04F);
            path.lineTo(21.0F, 10.0F);
            path.close();
            // Inner subpath traced: (7, 15), (4, 12), (7, 9), (10, 12), and back to (7, 15). This
            // is a closed loop of radius 3 about (7, 12) inside the round head.
            path.moveTo(7.0F, 15.0F);
            path.curveToRelative(-1.65F, 0.0F, -3.0F, -1.35F, -3.0F, -3.0F);
            path.curveToRelative(0.0F, -1.65F, 1.35F, -3.0F, 3.0F, -3.0F);
            path.reflectiveCurveToRelative(3.0F, 1.35F, 3.0F, 3.0F);
            path.curveTo(10.0F, 13.65F, 8.65F, 15.0F, 7.0F, 15.0F);
            path.close();
            // Both subpaths are added as one black-filled path.
            ImageVectorBuilder.addPath(builder, (ArrayList) path.nodes, fill);
            keyIcon = builder.build();
            NullChecks.keyIcon = keyIcon;
        }
        // The trailing 0 is the changed flag passed to SectionTitle.
        DebugScreenKt.SectionTitle(keyIcon, Strings.stringResource(R.string.api_key_title, composer), composer, 0);
    }
}
