// Stand-in for the R8-outlined StringBuilder factory of the SII SDK.
package util;

public final class StringBuilders {
    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    private StringBuilders() {}
}
