// Stand-in for the SII SDK's DOS code page 863 charset (named "Cp863" by app.charset.DosCharsetProvider mode 1).
package codepage;

import app.charset.DosCodePageCharset;

public class CodePage863 extends DosCodePageCharset {
    public static final String[] ALIASES = {"IBM863"};

    public CodePage863(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM863");
    }
}
