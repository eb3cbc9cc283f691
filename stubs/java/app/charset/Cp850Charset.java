// Stand-in for the MP-A40 SDK's DOS code page 850 charset ("CP850", DosCharsetProvider mode 0): codepage.CodePage850 under its other name.
package app.charset;

import codepage.CodePage850;

public final class Cp850Charset extends CodePage850 {
    public Cp850Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
