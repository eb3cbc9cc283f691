// Stand-in for the R8-outlined string concatenation helper of the SII SDK.
package util;

public class StringUtils {
    public static String concat(String text, int value) {
        return text + value;
    }

    protected StringUtils() {}
}
