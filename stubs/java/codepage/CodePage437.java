// Stand-in for the SII SDK's DOS code page 437 charset (named "Cp437" by app.charset.DosCharsetProvider mode 1).
package codepage;

import app.charset.DosCodePageCharset;

public class CodePage437 extends DosCodePageCharset {
    public static final String[] ALIASES = {"IBM437"};

    public CodePage437(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM437");
    }
}
