// Stand-in for the SII SDK's DOS code page 858 charset (named "Cp858" by app.charset.DosCharsetProvider mode 1).
package codepage;

import app.charset.DosCodePageCharset;

public class CodePage858 extends DosCodePageCharset {
    public static final String[] ALIASES = {"IBM858"};

    public CodePage858(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM00858");
    }
}
