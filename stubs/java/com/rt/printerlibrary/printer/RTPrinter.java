// Stands in for the Rongta SDK's com.rt.printerlibrary.printer.RTPrinter: a printer written through its PrinterInterface.
package com.rt.printerlibrary.printer;

import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.utils.ConnectListener;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * connect and writeMsgAsync run on one worker thread, in call order; disConnect runs after the writes
 * queued before it. The listener hears onPrinterConnected after the link opens and onPrinterDisconnect
 * when it fails to open, a queued write fails, or disConnect closes it.
 */
public class RTPrinter<T> {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RTPrinter");
        thread.setDaemon(true);
        return thread;
    });
    private PrinterInterface printerInterface;
    private ConnectListener connectListener;

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @SuppressWarnings("unchecked")
    public void connect(T config) {
        final PrinterInterface link = printerInterface;
        link.setConfigObject(config);
        worker.execute(() -> {
            try {
                link.connect();
                if (connectListener != null) connectListener.onPrinterConnected(config);
            } catch (Exception e) {
                link.disConnect();
                if (connectListener != null) connectListener.onPrinterDisconnect(config);
            }
        });
    }

    /** Writes at once on the calling thread. */
    public void writeMsg(byte[] data) {
        try {
            printerInterface.writeMsg(data);
        } catch (IOException e) {
            throw new IllegalStateException("Rongta write failed", e);
        }
    }

    /** Queues the bytes behind earlier writes. */
    public void writeMsgAsync(byte[] data) {
        final PrinterInterface link = printerInterface;
        worker.execute(() -> {
            try {
                link.writeMsg(data);
                if (connectListener != null) connectListener.onPrinterWritecompletion(link.getConfigObject());
            } catch (IOException e) {
                link.disConnect();
                if (connectListener != null) connectListener.onPrinterDisconnect(link.getConfigObject());
            }
        });
    }

    public void disConnect() {
        final PrinterInterface link = printerInterface;
        worker.execute(() -> {
            link.disConnect();
            if (connectListener != null) connectListener.onPrinterDisconnect(link.getConfigObject());
        });
        worker.shutdown();
    }
}
