// Stand-in for the SII SDK's DOS code page 855 charset (named "Cp855" by app.charset.DosCharsetProvider mode 1).
package codepage;

import app.charset.DosCodePageCharset;

public class CodePage855 extends DosCodePageCharset {
    public static final String[] ALIASES = {"IBM855"};

    public CodePage855(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM855");
    }
}
