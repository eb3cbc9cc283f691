// Stand-in for the R8 enum-unboxing helper (codec.MenuIdCodec) under the name printer.driver.PrinterBase calls it by.
package builderutil;

import codec.MenuIdCodec;

public final class StringBuilders {
    public static int codeOf(int value) {
        return MenuIdCodec.toCode(value);
    }

    private StringBuilders() {}
}
