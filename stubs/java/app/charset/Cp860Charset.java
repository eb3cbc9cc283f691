// Stand-in for the MP-A40 SDK's code page 860 charset (DosCharsetProvider mode 0).
package app.charset;

public class Cp860Charset extends JdkTableCharset {
    public static final String[] ALIASES = {"IBM860", "860"};

    public Cp860Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM860");
    }
}
