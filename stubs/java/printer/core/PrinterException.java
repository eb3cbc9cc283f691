// Stand-in for the SII SDK's checked printer exception: an SDK error code (-1, -12, -201, -9999 ...) and its message.
package printer.core;

public class PrinterException extends Exception {
    public final int code;

    public PrinterException(int code, String message) {
        super(message);
        this.code = code;
    }
}
