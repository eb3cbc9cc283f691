// Stand-in for the SII SDK's font option (ESC M n, and the HRI font GS f n); its name is the SDK's, its meaning is font.
package printer.options;

public enum Orientation {
    FONT_A(0);

    public final int value;

    Orientation(int value) {
        this.value = value;
    }
}
