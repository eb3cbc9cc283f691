// Stand-in for the SII SDK's character-bold option (ESC E n); its name is the SDK's, its meaning is bold.
package printer.options;

public enum Alignment2 {
    BOLD_CANCEL(0),
    BOLD(1);

    public final int value;

    Alignment2(int value) {
        this.value = value;
    }
}
