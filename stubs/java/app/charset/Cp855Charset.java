// Stand-in for the MP-A40 SDK's DOS code page 855 charset ("CP855", DosCharsetProvider mode 0): codepage.CodePage855 under its other name.
package app.charset;

import codepage.CodePage855;

public final class Cp855Charset extends CodePage855 {
    public Cp855Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
