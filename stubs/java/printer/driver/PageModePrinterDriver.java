// Stand-in for the SII SDK's ESC/POS model driver (models 291, 295, 298, 301, 302, 304, 305, 307), on the framing
// of EscPosPrinter. The SDK's per-model tables (printer ID, width mode, extra settings) are not known: every variant
// takes its print width from the printer's function settings and expects printer ID 0.
package printer.driver;

import android.content.Context;

public final class PageModePrinterDriver extends EscPosPrinter {
    public final int variant;
    public final int connectionType;

    public PageModePrinterDriver(int sendTimeout, int readTimeout, int keepAliveTime, int charSet, int codePage,
                                 Context context, int variant) {
        this(sendTimeout, readTimeout, keepAliveTime, charSet, codePage, context, variant, -1);
    }

    /** Model 295: the driver is told the transport (0 Bluetooth, 1 USB, 2 TCP). */
    public PageModePrinterDriver(int sendTimeout, int readTimeout, int keepAliveTime, int charSet, int codePage,
                                 int connectionType, Context context) {
        this(sendTimeout, readTimeout, keepAliveTime, charSet, codePage, context, -1, connectionType);
    }

    private PageModePrinterDriver(int sendTimeout, int readTimeout, int keepAliveTime, int charSet, int codePage,
                                  Context context, int variant, int connectionType) {
        super(sendTimeout, readTimeout, keepAliveTime, charSet, codePage, context);
        this.variant = variant;
        this.connectionType = connectionType;
        // width in bytes from function settings byte 2, kept within 360..576 dots
        widthMode = 3;
        useGrayscale = Boolean.FALSE;
        strictMode = Boolean.TRUE;
    }
}
