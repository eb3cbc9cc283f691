// Stand-in for the SII SDK's text-alignment option (ESC a n); its name is the SDK's, its meaning is alignment.
package printer.options;

public enum BarcodeOption {
    ALIGNMENT_LEFT(0);

    public final int value;

    BarcodeOption(int value) {
        this.value = value;
    }
}
