/*
 * Holds five composable wrappers as public static fields, one for each numbered item or card body,
 * and exposes each through an instance getter reached via INSTANCE. Each wrapper is built once,
 * when the class is initialised.
 */
package com.talvitra.service.ui.screens;

import functions.Function3;

import composable.ComposableLambdaWrapper;

public final class ComposableSingletons$DashboardScreenKt {
    public static final ComposableSingletons$DashboardScreenKt INSTANCE = new ComposableSingletons$DashboardScreenKt();

    /**
     * Each field pairs a distinct fixed int key with the matching numbered singleton and false.
     * The fields are not final, so an assignment elsewhere changes what the getter returns.
     */
    public static Function3 lambda_1 = new ComposableLambdaWrapper(-1082844476, ComposableSingletons$DashboardScreenKt$1.INSTANCE, false);

    public static Function3 lambda_2 = new ComposableLambdaWrapper(-2103390421, ComposableSingletons$DashboardScreenKt$2.INSTANCE, false);

    public static Function3 lambda_3 = new ComposableLambdaWrapper(3786519, ComposableSingletons$DashboardScreenKt$3.INSTANCE, false);

    public static Function3 lambda_4 = new ComposableLambdaWrapper(1294688306, ComposableSingletons$DashboardScreenKt$4.INSTANCE, false);

    public static Function3 lambda_5 = new ComposableLambdaWrapper(-1849001014, ComposableSingletons$DashboardScreenKt$5.INSTANCE, false);

    public final Function3 getLambda_1$app_standardRelease() {
        return lambda_1;
    }

    public final Function3 getLambda_2$app_standardRelease() {
        return lambda_2;
    }

    /**
     * Read as content by the Surface item in ComposableSingletons$DashboardScreenKt$4.
     */
    public final Function3 getLambda_3$app_standardRelease() {
        return lambda_3;
    }

    public final Function3 getLambda_4$app_standardRelease() {
        return lambda_4;
    }

    public final Function3 getLambda_5$app_standardRelease() {
        return lambda_5;
    }
}
