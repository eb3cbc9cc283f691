/*
 * Builds four shared values once, in the static initializer, each from an int key, one lambda
 * singleton and false passed to b_2: lambda_1 uses DashboardLambda, lambda_2 PrintersLambda,
 * lambda_3 QueueLambda and lambda_4 DebugLambda. The fields are public and non-final, so each
 * getter returns whatever its field holds at call time.
 */
package com.talvitra.service.ui.navigation;

import M2.g_2;

import T.b_2;

public final class ComposableSingletons$AppNavigationKt {
    public static final ComposableSingletons$AppNavigationKt INSTANCE = new ComposableSingletons$AppNavigationKt();
    public static g_2 lambda_1;
    public static g_2 lambda_2;
    public static g_2 lambda_3;
    public static g_2 lambda_4;

    static {
        lambda_1 = new b_2(-781133952, DashboardLambda.INSTANCE, false);
        lambda_2 = new b_2(-1776797783, PrintersLambda.INSTANCE, false);
        lambda_3 = new b_2(562022600, QueueLambda.INSTANCE, false);
        lambda_4 = new b_2(944696070, DebugLambda.INSTANCE, false);
    }

    public final g_2 getLambda_1$app_standardRelease() {
        return lambda_1;
    }

    public final g_2 getLambda_2$app_standardRelease() {
        return lambda_2;
    }

    public final g_2 getLambda_3$app_standardRelease() {
        return lambda_3;
    }

    public final g_2 getLambda_4$app_standardRelease() {
        return lambda_4;
    }
}
