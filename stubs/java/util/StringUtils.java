// Stand-in for an R8-outlined string concatenation helper.
package util;

public final class StringUtils {
    public static String join(String first, String second) {
        return first + second;
    }

    private StringUtils() {}
}
