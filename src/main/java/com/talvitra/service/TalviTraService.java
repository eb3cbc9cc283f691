/*
 * Android print service front end. Each queued job is logged and passed to a PrintJobHandler that
 * is built lazily from the application context on first use. Every discovery request gets a new
 * MobilePrinterDiscoverySession. Cancel requests cancel the job directly without going through the
 * handler, and destruction cancels the handler.
 */
package com.talvitra.service;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.printservice.PrintJob;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;

import com.talvitra.service.discovery.MobilePrinterDiscoverySession;
import com.talvitra.service.print.PrintJobHandler;

import timber.log.Timber;

public final class TalviTraService extends PrintService {
    public static final int $stable = 8;
    /**
     * Holds the PrintJobHandler until first access; read it only through getPrintJobHandler.
     */
    private final Lazy printJobHandlerLazy;

    public TalviTraService() {
        // Builds the handler from the application context, not the service itself, so the handler
        // keeps no reference to this service instance.
        final class PrintJobHandlerInitializer extends Lambda<Object> implements Function0<Object> {
            @Override
            public final PrintJobHandler invoke() {
                Context applicationContext = TalviTraService.this.getApplicationContext();
                return new PrintJobHandler(applicationContext);
            }

            PrintJobHandlerInitializer() {
                super(0);
            }
        }
        // LazyThreadSafetyMode.NONE adds no locking, so two threads reaching the first access
        // together could each build a handler.
        this.printJobHandlerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new PrintJobHandlerInitializer());
    }

    private final PrintJobHandler getPrintJobHandler() {
        return (PrintJobHandler) this.printJobHandlerLazy.getValue();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.Forest.i("Mobile Print Service started");
    }

    @Override
    public PrinterDiscoverySession onCreatePrinterDiscoverySession() {
        Timber.Forest.d("PrinterDiscoverySession oluşturuluyor");
        // No session is cached; each call returns a new session bound to this service.
        return new MobilePrinterDiscoverySession(this);
    }

    @Override
    public void onDestroy() {
        // If no job was ever queued, this call first builds a handler just to cancel it.
        getPrintJobHandler().cancel();
        Timber.Forest.i("Mobile Print Service stopped");
        super.onDestroy();
    }

    @Override
    public void onPrintJobQueued(PrintJob printJob) {
        Timber.Forest.i("Baskı işi alındı: " + printJob.getId() + " — " + printJob.getInfo().getLabel());
        // The handler takes over the job; this method returns without waiting for printing to
        // finish.
        getPrintJobHandler().handle(printJob);
    }

    @Override
    public void onRequestCancelPrintJob(PrintJob printJob) {
        Timber.Forest.i("Baskı iptali istendi: " + printJob.getId());
        // Cancels the job straight away; the handler gets no cancel call here.
        printJob.cancel();
    }
}
