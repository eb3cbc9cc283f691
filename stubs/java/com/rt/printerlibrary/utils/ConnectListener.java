// Stands in for the Rongta SDK's com.rt.printerlibrary.utils.ConnectListener: what an RTPrinter reports about its link.
package com.rt.printerlibrary.utils;

public interface ConnectListener {
    void onPrinterConnected(Object configObject);

    void onPrinterDisconnect(Object configObject);

    void onPrinterWritecompletion(Object configObject);
}
