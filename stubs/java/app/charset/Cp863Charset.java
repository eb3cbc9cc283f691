// Stand-in for the MP-A40 SDK's DOS code page 863 charset ("CP863", DosCharsetProvider mode 0): codepage.CodePage863 under its other name.
package app.charset;

import codepage.CodePage863;

public final class Cp863Charset extends CodePage863 {
    public Cp863Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
