// Stand-in for the SII SDK's ESC/P model driver (models 284 and 281, variants 0 and 1), on the framing of EscPPrinter.
package printer.driver;

import android.content.Context;

public final class SerialPrinterDriver extends EscPPrinter {
    public final int variant;

    /**
     * charSet and codePage are the requested ones, defaultCharSet and defaultCodePage the fallbacks EscPPrinter
     * takes when the printer does not allow them. Variant 1 (model 281) prints 832 dots wide, variant 0 (284) 384.
     */
    public SerialPrinterDriver(int sendTimeout, int readTimeout, int keepAliveTime, int charSet, int defaultCharSet,
                               int codePage, int defaultCodePage, Context context, int variant) {
        super(sendTimeout, readTimeout, keepAliveTime, charSet, defaultCharSet, codePage, defaultCodePage, context);
        this.variant = variant;
        pageWidth = variant == 1 ? 832 : 384;
        maxWidth = pageWidth;
        maxHeight = 2400;
        limit = pageWidth;
    }
}
