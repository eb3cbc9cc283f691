// Stand-in for the SII SDK's DOS code page 857 charset (named "Cp857" by app.charset.DosCharsetProvider mode 1).
package codepage;

import app.charset.DosCodePageCharset;

public class CodePage857 extends DosCodePageCharset {
    public static final String[] ALIASES = {"IBM857"};

    public CodePage857(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM857");
    }
}
