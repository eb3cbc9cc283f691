// Stand-in for the SII SDK's DOS code page 865 charset (named "Cp865" by app.charset.DosCharsetProvider mode 1).
package codepage;

import app.charset.DosCodePageCharset;

public class CodePage865 extends DosCodePageCharset {
    public static final String[] ALIASES = {"IBM865"};

    public CodePage865(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM865");
    }
}
