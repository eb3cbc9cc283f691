// Stand-in for the MP-A40 SDK's code page 857 charset (DosCharsetProvider mode 0).
package app.charset;

public class Cp857Charset extends JdkTableCharset {
    public static final String[] ALIASES = {"IBM857", "857"};

    public Cp857Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM857");
    }
}
