// Stand-in for the SII SDK's barcode HRI position: value is the GS H n byte.
package printer.options;

public enum HriPosition {
    HRI_POSITION_BELOW(2);

    public final int value;

    HriPosition(int value) {
        this.value = value;
    }
}
