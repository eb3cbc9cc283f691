// Stand-in for the SII SDK's underline option (FS - n / ESC - n); its name is the SDK's, its meaning is underline.
package printer.options;

public enum ErrorLevel {
    UNDERLINE_CANCEL(0),
    UNDERLINE_1(1);

    public final int value;

    ErrorLevel(int value) {
        this.value = value;
    }
}
