// Stand-in for the MP-A40 SDK's DOS code page 858 charset ("CP858", DosCharsetProvider mode 0): codepage.CodePage858 under its other name.
package app.charset;

import codepage.CodePage858;

public final class Cp858Charset extends CodePage858 {
    public Cp858Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
