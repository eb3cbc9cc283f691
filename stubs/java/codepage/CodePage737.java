// Stand-in for the SII SDK's DOS code page 737 charset (named "Cp737" by app.charset.DosCharsetProvider mode 1).
package codepage;

import app.charset.DosCodePageCharset;

public class CodePage737 extends DosCodePageCharset {
    public static final String[] ALIASES = {"IBM737"};

    public CodePage737(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "x-IBM737");
    }
}
