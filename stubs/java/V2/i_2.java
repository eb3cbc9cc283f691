// Stand-in for an R8-shortened part of kotlin.text.StringsKt (startsWith, padEnd).
package V2;

public final class i_2 {
    public static boolean S0(String text, String prefix) { return text.startsWith(prefix); }

    /** The receipt's label column: the label padded to 22 characters, so amounts line up with the item lines. */
    public static String J0(String label) { return kotlin.text.StringsKt.padEnd(label, 22, ' '); }

    private i_2() {}
}
