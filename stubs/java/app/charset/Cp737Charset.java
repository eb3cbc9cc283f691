// Stand-in for the MP-A40 SDK's code page 737 charset (DosCharsetProvider mode 0).
package app.charset;

public class Cp737Charset extends JdkTableCharset {
    public static final String[] ALIASES = {"IBM737", "737"};

    public Cp737Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "x-IBM737");
    }
}
