// Stand-in for the MP-A40 SDK's code page 437 charset (DosCharsetProvider mode 0).
package app.charset;

public class Cp437Charset extends JdkTableCharset {
    public static final String[] ALIASES = {"IBM437", "437"};

    public Cp437Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM437");
    }
}
