// Stand-in for the SII SDK's DOS code page 866 charset (named "Cp866" by app.charset.DosCharsetProvider mode 1).
package codepage;

import app.charset.DosCodePageCharset;

public class CodePage866 extends DosCodePageCharset {
    public static final String[] ALIASES = {"IBM866"};

    public CodePage866(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM866");
    }
}
