// Stands in for the Rongta SDK's com.rt.printerlibrary.connect.PrinterInterface: the link (WiFi, Bluetooth) a printer is written through.
package com.rt.printerlibrary.connect;

import java.io.IOException;
import java.io.OutputStream;

/** A subclass opens the link in connect() and hands its output stream to open(). */
public abstract class PrinterInterface<T> {
    protected T configObject;
    private AutoCloseable link;
    private OutputStream out;

    public void setConfigObject(T configObject) {
        this.configObject = configObject;
    }

    public T getConfigObject() {
        return configObject;
    }

    public abstract void connect() throws IOException;

    protected void open(AutoCloseable link, OutputStream out) {
        this.link = link;
        this.out = out;
    }

    public synchronized void writeMsg(byte[] data) throws IOException {
        if (out == null) throw new IOException("Not connected");
        out.write(data);
        out.flush();
    }

    public synchronized void disConnect() {
        try {
            if (link != null) link.close();
        } catch (Exception ignored) {
        }
        link = null;
        out = null;
    }
}
