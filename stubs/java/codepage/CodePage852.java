// Stand-in for the SII SDK's DOS code page 852 charset (named "Cp852" by app.charset.DosCharsetProvider mode 1).
package codepage;

import app.charset.DosCodePageCharset;

public class CodePage852 extends DosCodePageCharset {
    public static final String[] ALIASES = {"IBM852"};

    public CodePage852(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode, "IBM852");
    }
}
