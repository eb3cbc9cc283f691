/*
 * Android application entry point. Its base context is wrapped by LocaleHelper before anything
 * else runs. On create it plants two Timber trees, a system-log tree for warnings and above and
 * the LogBuffer tree, then initializes the trial and pro managers and starts the print server
 * service, in that order.
 */
package com.talvitra.service;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.talvitra.service.server.PrintServerService;
import com.talvitra.service.ui.LocaleHelper;
import com.talvitra.service.util.LogBuffer;
import com.talvitra.service.util.ProManager;
import com.talvitra.service.util.TrialManager;

import timber.log.Timber;

public final class TalviTraApplication extends Application {
    public static final int $stable = 0;

    /* Writes warnings and errors to the system log. */
    public static final class WarningTree extends Timber.Tree {
        @Override
        public void log(int priority, String tag, String message, Throwable t) {
            // A call can arrive with no tag; a fixed fallback keeps every line sent to the system
            // log tagged.
            if (tag == null) {
                tag = "App";
            }
            Log.println(priority, tag, message);
        }

        @Override
        public boolean isLoggable(String tag, int priority) {
            // Android's Log.WARN is 5, so WARN, ERROR and ASSERT pass, while VERBOSE, DEBUG and
            // INFO stay out of the system log.
            return priority >= 5;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wrapping here, before super stores the context, means the application's resources are
        // read through LocaleHelper's wrapped context.
        super.attachBaseContext(LocaleHelper.INSTANCE.wrap(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both trees are planted before the manager inits and the service start, so any Timber
        // output those calls produce already reaches both trees.
        Timber.Forest rootLogger = Timber.Forest;
        rootLogger.plant(new WarningTree());
        rootLogger.plant(LogBuffer.INSTANCE.getTree());
        TrialManager.INSTANCE.init(this);
        ProManager.INSTANCE.init(this);
        PrintServerService.Companion.start(this);
    }
}
