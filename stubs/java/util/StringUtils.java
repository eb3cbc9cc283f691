// Stand-in for the R8-outlined string concatenation helpers (textutil.StringUtils is the same class).
package util;

public class StringUtils {
    public static String join(String first, String second) {
        return first + second;
    }

    public static String concat(String text, int value) {
        return text + value;
    }

    protected StringUtils() {}
}
