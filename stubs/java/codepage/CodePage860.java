// Stand-in for the SII SDK's DOS code page 860 charset (named "Cp860" by app.charset.DosCharsetProvider mode 1).
package codepage;

import app.charset.DosCodePageCharset;

public class CodePage860 extends DosCodePageCharset {
    public static final String[] ALIASES = {"IBM860"};

    public CodePage860(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM860");
    }
}
