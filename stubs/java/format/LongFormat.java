// Stand-in for the text of a packed long value in app.printer.BarcodeUtil's R8-merged Compose helpers. Which value class the original
// formats is not in the tree (and nothing calls it): this gives the number.
package format;

public final class LongFormat {
    public static String describe(long value) {
        return String.valueOf(value);
    }

    private LongFormat() {}
}
