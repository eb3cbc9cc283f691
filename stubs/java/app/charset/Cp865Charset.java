// Stand-in for the MP-A40 SDK's code page 865 charset (DosCharsetProvider mode 0).
package app.charset;

public class Cp865Charset extends JdkTableCharset {
    public static final String[] ALIASES = {"IBM865", "865"};

    public Cp865Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM865");
    }
}
