// Stand-in for the SII SDK's character-scale option: value is the GS ! n byte (width - 1 in the high nibble, height - 1 in the low).
package printer.options;

public enum Style {
    VERTICAL_1_HORIZONTAL_1(0x00),
    VERTICAL_1_HORIZONTAL_2(0x10),
    VERTICAL_2_HORIZONTAL_1(0x01);

    public final int value;

    Style(int value) {
        this.value = value;
    }
}
