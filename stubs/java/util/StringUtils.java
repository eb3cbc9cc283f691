// Stand-in for the R8-outlined string concatenation helpers.
package util;

public final class StringUtils {
    public static String join(String first, String second) {
        return first + second;
    }

    public static String concat(String text, int value) {
        return text + value;
    }

    public static String appendInt(StringBuilder builder, int value, char last) {
        builder.append(value);
        builder.append(last);
        return builder.toString();
    }

    private StringUtils() {}
}
