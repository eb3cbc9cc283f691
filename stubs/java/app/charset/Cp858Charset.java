// Stand-in for the MP-A40 SDK's code page 858 charset (DosCharsetProvider mode 0).
package app.charset;

public class Cp858Charset extends JdkTableCharset {
    public static final String[] ALIASES = {"IBM858", "858"};

    public Cp858Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM00858");
    }
}
