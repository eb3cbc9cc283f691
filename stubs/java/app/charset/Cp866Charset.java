// Stand-in for the MP-A40 SDK's code page 866 charset (DosCharsetProvider mode 0).
package app.charset;

public class Cp866Charset extends JdkTableCharset {
    public static final String[] ALIASES = {"IBM866", "866"};

    public Cp866Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM866");
    }
}
