// Stand-in for the MP-A40 SDK's code page 863 charset (DosCharsetProvider mode 0).
package app.charset;

public class Cp863Charset extends JdkTableCharset {
    public static final String[] ALIASES = {"IBM863", "863"};

    public Cp863Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM863");
    }
}
