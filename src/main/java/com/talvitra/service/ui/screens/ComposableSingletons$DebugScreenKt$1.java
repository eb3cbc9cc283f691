/*
 * Draws the section heading of the pro-status block in a lazy list: a filled star icon and the
 * R.string.pro_status_title text, passed to DebugScreenKt.SectionTitle. The icon is built from
 * path commands on the first run that finds AppIcons.starsIcon null, and is stored there so that
 * later runs reuse the same ImageVector.
 */
package com.talvitra.service.ui.screens;

import icons.AppIcons;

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

final class ComposableSingletons$DebugScreenKt$1 extends Lambda implements Function3 {
    public static final ComposableSingletons$DebugScreenKt$1 INSTANCE = new ComposableSingletons$DebugScreenKt$1();

    public ComposableSingletons$DebugScreenKt$1() {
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
        ImageVector starsIcon = AppIcons.starsIcon;
        // Any run after the field is set skips the whole builder block; if the field is set back
        // to null elsewhere, the next run rebuilds the icon.
        if (starsIcon == null) {
            ImageVectorBuilder builder = new ImageVectorBuilder("Filled.Stars", false);
            int fillType = VectorDefaults.defaultFillType;
            SolidColor fill = new SolidColor(ColorValues.Black);
            IconPathBuilder path = new IconPathBuilder(10);
            // First subpath traced: it starts at (11.99, 2), curves to (2, 12), takes a reflective
            // relative step of 9.99 and 10 to (11.99, 22), curves to (22, 12), then returns to the
            // start. This gives a closed round outline about (12, 12).
            path.moveTo(11.99F, 2.0F);
            path.curveTo(6.47F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
            path.reflectiveCurveToRelative(4.47F, 10.0F, 9.99F, 10.0F);
            path.curveTo(17.52F, 22.0F, 22.0F, 17.52F, 22.0F, 12.0F);
            path.reflectiveCurveTo(17.52F, 2.0F, 11.99F, 2.0F);
            path.close();
            // Second subpath traced through its steps: (16.23, 18), (12, 15.45), (7.77, 18),
            // (8.89, 13.19), (5.16, 9.96), (10.08, 9.54), (12, 5), (13.92, 9.53), (18.84, 9.95),
            // (15.11, 13.18), and back to (16.23, 18). This is a ten-vertex star inside the round
            // outline.
            path.moveTo(16.23F, 18.0F);
            path.lineTo(12.0F, 15.45F);
            path.lineTo(7.77F, 18.0F);
            path.lineToRelative(1.12F, -4.81F);
            path.lineToRelative(-3.73F, -3.23F);
            path.lineToRelative(4.92F, -0.42F);
            path.lineTo(12.0F, 5.0F);
            path.lineToRelative(1.92F, 4.53F);
            path.lineToRelative(4.92F, 0.42F);
            path.lineToRelative(-3.73F, 3.23F);
            path.lineTo(16.23F, 18.0F);
            path.close();
            // Both subpaths are added as one path with a black fill; the nodes list is cast to
            // ArrayList for addPath.
            ImageVectorBuilder.addPath(builder, (ArrayList) path.nodes, fill);
            starsIcon = builder.build();
            AppIcons.starsIcon = starsIcon;
        }
        // The trailing 0 is the changed flag passed to SectionTitle.
        DebugScreenKt.SectionTitle(starsIcon, Strings.stringResource(R.string.pro_status_title, composer), composer, 0);
    }
}
