// Stand-in for the MP-A40 SDK's code page 852 charset (DosCharsetProvider mode 0).
package app.charset;

public class Cp852Charset extends JdkTableCharset {
    public static final String[] ALIASES = {"IBM852", "852"};

    public Cp852Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM852");
    }
}
