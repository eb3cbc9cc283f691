// Stand-in for the SII SDK's paper-cut option: value is the GS V m byte (65/66 feed and cut, 48/49 cut at once).
package printer.options;

public enum BarcodeSettings {
    CUT_FULL(65),
    CUT_PARTIAL(66),
    CUT_FULL_NO_FEED(48),
    CUT_PARTIAL_NO_FEED(49),
    CUT_NONE(0);

    public final int value;

    BarcodeSettings(int value) {
        this.value = value;
    }
}
