// Stand-in for the MP-A40 SDK's PrinterException: a message only. Unchecked, so the methods that Lombok's
// @SneakyThrows let it out of compile without Lombok; it is no IOException (BufferedLink catches both apart).
package app.printer;

public class PrinterException extends RuntimeException {
    public PrinterException(String message) {
        super(message);
    }
}
