// Stand-in for the MP-A40 SDK's DOS code page 860 charset ("CP860", DosCharsetProvider mode 0): codepage.CodePage860 under its other name.
package app.charset;

import codepage.CodePage860;

public final class Cp860Charset extends CodePage860 {
    public Cp860Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
