// Stand-in for the MP-A40 SDK's code page 855 charset (DosCharsetProvider mode 0).
package app.charset;

public class Cp855Charset extends JdkTableCharset {
    public static final String[] ALIASES = {"IBM855", "855"};

    public Cp855Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM855");
    }
}
