// Stand-in for the SII SDK's reverse-printing option (GS B n); its name is the SDK's, its meaning is reverse.
package printer.options;

public enum Width {
    REVERSE_CANCEL(0),
    REVERSE(1);

    public final int value;

    Width(int value) {
        this.value = value;
    }
}
