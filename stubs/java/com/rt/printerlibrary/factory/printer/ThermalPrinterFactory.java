// Stands in for the Rongta SDK's com.rt.printerlibrary.factory.printer.ThermalPrinterFactory: makes an RTPrinter for ESC/POS printers.
package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

public class ThermalPrinterFactory {
    public RTPrinter create() {
        return new RTPrinter<Object>();
    }
}
