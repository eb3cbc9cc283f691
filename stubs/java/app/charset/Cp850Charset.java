// Stand-in for the MP-A40 SDK's code page 850 charset (DosCharsetProvider mode 0).
package app.charset;

public class Cp850Charset extends JdkTableCharset {
    public static final String[] ALIASES = {"IBM850", "850"};

    public Cp850Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM850");
    }
}
