/*
 * Supplies the content of a save button: a save icon, a spacer of height 8 and the save_printer
 * text. The icon is built from path commands the first time this runs while Icons.saveIcon is
 * null. It is then stored back into that static field and reused by every later call.
 */
package com.talvitra.service.ui.screens;

import B2.Icons;

import kotlin.jvm.internal.Intrinsics;

import G.StringResources;

import I.IconKt;
import I.TextKt;

import L.Composer;
import L.ComposerImpl;

import M2.ComposeFunction3;

import N2.Lambda;

import X.Modifier;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;

import com.talvitra.service.Resources2;

import d0.Color;
import d0.SolidColor;

import h.PathBuilder;

import h0.ColorDefaults;
import h0.ImageVector;
import h0.ImageVectorBuilder;

import java.util.ArrayList;

import w.ButtonScope;

final class ComposableSingletons$PrintersScreenKt$10 extends Lambda implements ComposeFunction3 {
    public static final ComposableSingletons$PrintersScreenKt$10 INSTANCE = new ComposableSingletons$PrintersScreenKt$10();

    public ComposableSingletons$PrintersScreenKt$10() {
        super(3);
    }

    @Override // M2.ComposeFunction3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((ButtonScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return A2.Unit.INSTANCE;
    }

    public final void invoke(ButtonScope buttonScope, Composer composer, int i4) {
        // Fails fast on a null ButtonScope and reports the name $this$Button.
        Intrinsics.checkNotNullParameter(buttonScope, "$this$Button");
        // Skip the content when the composer allows skipping this group
        if ((i4 & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        // Build the filled save icon once and cache it
        ImageVector saveIcon = Icons.saveIcon;
        // If other code has already set Icons.saveIcon, this block never runs and the path below
        // goes unused.
        if (saveIcon == null) {
            ImageVectorBuilder builder = new ImageVectorBuilder("Filled.Save", false);
            int fillType = ColorDefaults.defaultFillType;
            SolidColor fill = new SolidColor(Color.Black);
            PathBuilder path = new PathBuilder(10);
            // Outer outline traced: (17,3) to (5,3), a curve to (3,5), down 14 to (3,19), a curve
            // to (5,21), across 14 to (19,21), a curve to (21,19), up to (21,7), then diagonal
            // back to (17,3).
            path.moveTo(17.0F, 3.0F);
            path.lineTo(5.0F, 3.0F);
            path.curveToRelative(-1.11F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
            path.verticalLineToRelative(14.0F);
            path.curveToRelative(0.0F, 1.1F, 0.89F, 2.0F, 2.0F, 2.0F);
            path.horizontalLineToRelative(14.0F);
            path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
            path.lineTo(21.0F, 7.0F);
            path.lineToRelative(-4.0F, -4.0F);
            path.close();
            // Second closed subpath: a round shape starting at (12,19) and passing (9,16), (12,13)
            // and (15,16), spanning 3 units around (12,16).
            path.moveTo(12.0F, 19.0F);
            path.curveToRelative(-1.66F, 0.0F, -3.0F, -1.34F, -3.0F, -3.0F);
            path.reflectiveCurveToRelative(1.34F, -3.0F, 3.0F, -3.0F);
            path.reflectiveCurveToRelative(3.0F, 1.34F, 3.0F, 3.0F);
            path.reflectiveCurveToRelative(-1.34F, 3.0F, -3.0F, 3.0F);
            path.close();
            // Third closed subpath: the rectangle with corners (5,5) and (15,9).
            path.moveTo(15.0F, 9.0F);
            path.lineTo(5.0F, 9.0F);
            path.lineTo(5.0F, 5.0F);
            path.horizontalLineToRelative(10.0F);
            path.verticalLineToRelative(4.0F);
            path.close();
            ImageVectorBuilder.addPath(builder, (ArrayList) path.nodes, fill);
            saveIcon = builder.build();
            Icons.saveIcon = saveIcon;
        }
        // The icon gets null for both its label and its modifier, unlike the send icon on the
        // debug screen, which is sized 16.
        IconKt.Icon(saveIcon, null, null, 0L, composer, 48, 12);
        SpacerKt.Spacer(SizeKt.height(Modifier.Companion, 8), composer);
        TextKt.Text(StringResources.stringResource(Resources2.string.save_printer, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }
}
