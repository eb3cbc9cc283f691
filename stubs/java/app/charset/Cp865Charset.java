// Stand-in for the MP-A40 SDK's DOS code page 865 charset ("CP865", DosCharsetProvider mode 0): codepage.CodePage865 under its other name.
package app.charset;

import codepage.CodePage865;

public final class Cp865Charset extends CodePage865 {
    public Cp865Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
