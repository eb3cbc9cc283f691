/*
 * Holds the debug screen's shared composable lambdas. Each static field wraps one stateless
 * content class's INSTANCE in a ComposableLambda built with a literal integer key and false, and
 * each getter returns that field. All fields are created once, in textual order, when this class
 * is first initialized, which also initializes each wrapped class. The fields are public, static
 * and not final, so a getter returns whatever the field holds when it is called.
 */
package com.talvitra.service.ui.screens;

import M2.ComposeFunction3;
import kotlin.jvm.functions.Function2;

import T.ComposableLambda;

public final class ComposableSingletons$DebugScreenKt {
    /**
     * Gives access to the instance getters. It carries no state; every lambda lives in a static
     * field.
     */
    public static final ComposableSingletons$DebugScreenKt INSTANCE = new ComposableSingletons$DebugScreenKt();
    /**
     * Field numbers do not follow the wrapped class numbers: lambda_2 wraps $12, lambda_10 wraps
     * $2 and lambda_20 wraps $13. Trace a field to its content by its initializer, not its name.
     */
    public static ComposeFunction3 lambda_1 = new ComposableLambda(-118366425, ComposableSingletons$DebugScreenKt$1.INSTANCE, false);
    public static ComposeFunction3 lambda_2 = new ComposableLambda(-647711137, ComposableSingletons$DebugScreenKt$12.INSTANCE, false);
    /**
     * Across all 22 fields the integer keys passed to ComposableLambda are different from one
     * another.
     */
    public static ComposeFunction3 lambda_3 = new ComposableLambda(128536417, ComposableSingletons$DebugScreenKt$16.INSTANCE, false);
    public static ComposeFunction3 lambda_4 = new ComposableLambda(904783971, ComposableSingletons$DebugScreenKt$17.INSTANCE, false);
    public static ComposeFunction3 lambda_5 = new ComposableLambda(1681031525, ComposableSingletons$DebugScreenKt$18.INSTANCE, false);
    public static ComposeFunction3 lambda_6 = new ComposableLambda(-1296866482, ComposableSingletons$DebugScreenKt$19.INSTANCE, false);
    public static ComposeFunction3 lambda_7 = new ComposableLambda(1571077398, ComposableSingletons$DebugScreenKt$20.INSTANCE, false);
    public static ComposeFunction3 lambda_8 = new ComposableLambda(-1904673951, ComposableSingletons$DebugScreenKt$21.INSTANCE, false);
    public static ComposeFunction3 lambda_9 = new ComposableLambda(1484262697, ComposableSingletons$DebugScreenKt$22.INSTANCE, false);
    public static ComposeFunction3 lambda_10 = new ComposableLambda(115802087, ComposableSingletons$DebugScreenKt$2.INSTANCE, false);
    public static ComposeFunction3 lambda_11 = new ComposableLambda(-536683178, ComposableSingletons$DebugScreenKt$3.INSTANCE, false);
    /**
     * lambda_12 and lambda_13 hold the copy and regenerate icon contents, each taking a
     * ButtonScope, a Composer and an int.
     */
    public static ComposeFunction3 lambda_12 = new ComposableLambda(-1518031968, ComposableSingletons$DebugScreenKt$4.INSTANCE, false);
    public static ComposeFunction3 lambda_13 = new ComposableLambda(-1860915777, ComposableSingletons$DebugScreenKt$5.INSTANCE, false);
    /**
     * Function2 fields wrap two-argument contents such as $6 to $8. ComposeFunction3 fields wrap
     * three-argument ones such as $4, $5 and $9, so a field's declared type tells callers how many
     * arguments its lambda takes.
     */
    public static Function2 lambda_14 = new ComposableLambda(95509946, ComposableSingletons$DebugScreenKt$6.INSTANCE, false);
    public static Function2 lambda_15 = new ComposableLambda(2090710104, ComposableSingletons$DebugScreenKt$7.INSTANCE, false);
    public static Function2 lambda_16 = new ComposableLambda(2041910529, ComposableSingletons$DebugScreenKt$8.INSTANCE, false);
    /**
     * lambda_17 wraps the send icon, spacer and print_send text content.
     */
    public static ComposeFunction3 lambda_17 = new ComposableLambda(-1685389924, ComposableSingletons$DebugScreenKt$9.INSTANCE, false);
    public static ComposeFunction3 lambda_18 = new ComposableLambda(-1331276573, ComposableSingletons$DebugScreenKt$10.INSTANCE, false);
    public static ComposeFunction3 lambda_19 = new ComposableLambda(1075483267, ComposableSingletons$DebugScreenKt$11.INSTANCE, false);
    /**
     * lambda_20 and lambda_21 are typed Function2 although they sit among ComposeFunction3 fields,
     * so callers use the two-argument form for them.
     */
    public static Function2 lambda_20 = new ComposableLambda(-796461218, ComposableSingletons$DebugScreenKt$13.INSTANCE, false);
    public static Function2 lambda_21 = new ComposableLambda(-967300675, ComposableSingletons$DebugScreenKt$14.INSTANCE, false);
    public static ComposeFunction3 lambda_22 = new ComposableLambda(-1735407692, ComposableSingletons$DebugScreenKt$15.INSTANCE, false);

    /**
     * Getters appear in string order of their numbers (1, 10, 11 … 19, 2, 20 …), so look one up by
     * name.
     */
    public final ComposeFunction3 getLambda_1$app_standardRelease() {
        return lambda_1;
    }

    public final ComposeFunction3 getLambda_10$app_standardRelease() {
        return lambda_10;
    }

    public final ComposeFunction3 getLambda_11$app_standardRelease() {
        return lambda_11;
    }

    public final ComposeFunction3 getLambda_12$app_standardRelease() {
        return lambda_12;
    }

    public final ComposeFunction3 getLambda_13$app_standardRelease() {
        return lambda_13;
    }

    /**
     * lambda_14, 15, 16, 20 and 21 are the only Function2 fields; their getters return that type.
     */
    public final Function2 getLambda_14$app_standardRelease() {
        return lambda_14;
    }

    public final Function2 getLambda_15$app_standardRelease() {
        return lambda_15;
    }

    public final Function2 getLambda_16$app_standardRelease() {
        return lambda_16;
    }

    public final ComposeFunction3 getLambda_17$app_standardRelease() {
        return lambda_17;
    }

    public final ComposeFunction3 getLambda_18$app_standardRelease() {
        return lambda_18;
    }

    public final ComposeFunction3 getLambda_19$app_standardRelease() {
        return lambda_19;
    }

    public final ComposeFunction3 getLambda_2$app_standardRelease() {
        return lambda_2;
    }

    public final Function2 getLambda_20$app_standardRelease() {
        return lambda_20;
    }

    public final Function2 getLambda_21$app_standardRelease() {
        return lambda_21;
    }

    public final ComposeFunction3 getLambda_22$app_standardRelease() {
        return lambda_22;
    }

    public final ComposeFunction3 getLambda_3$app_standardRelease() {
        return lambda_3;
    }

    public final ComposeFunction3 getLambda_4$app_standardRelease() {
        return lambda_4;
    }

    public final ComposeFunction3 getLambda_5$app_standardRelease() {
        return lambda_5;
    }

    public final ComposeFunction3 getLambda_6$app_standardRelease() {
        return lambda_6;
    }

    public final ComposeFunction3 getLambda_7$app_standardRelease() {
        return lambda_7;
    }

    public final ComposeFunction3 getLambda_8$app_standardRelease() {
        return lambda_8;
    }

    public final ComposeFunction3 getLambda_9$app_standardRelease() {
        return lambda_9;
    }
}
