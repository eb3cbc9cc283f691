// Stand-in for the SII SDK's model-303 driver, on the framing of EscPosPrinter. PrinterManager.createDriver sets its
// layout and feature fields after construction and marks it not ready, so only raw data (sendBinary) reaches it.
package printer.driver;

import android.content.Context;

public final class NetworkPrinterDriver extends EscPosPrinter {
    public int printWidth;
    public int leftMargin;
    public int dotWidth;
    public int density;
    public int lineSpacing;
    public Boolean boldSupported;
    public Boolean underlineSupported;
    public Boolean autoCutEnabled;
    public Boolean statusEnabled;

    public NetworkPrinterDriver(int sendTimeout, int readTimeout, int keepAliveTime, int charSet, int codePage,
                                Context context) {
        super(sendTimeout, readTimeout, keepAliveTime, charSet, codePage, context);
        useGrayscale = Boolean.FALSE;
        strictMode = Boolean.TRUE;
    }
}
