// Stand-in for the SII SDK's DOS code page 850 charset (named "Cp850" by app.charset.DosCharsetProvider mode 1).
package codepage;

import app.charset.DosCodePageCharset;

public class CodePage850 extends DosCodePageCharset {
    public static final String[] ALIASES = {"IBM850"};

    public CodePage850(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM850");
    }
}
