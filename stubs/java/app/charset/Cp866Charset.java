// Stand-in for the MP-A40 SDK's DOS code page 866 charset ("CP866", DosCharsetProvider mode 0): codepage.CodePage866 under its other name.
package app.charset;

import codepage.CodePage866;

public final class Cp866Charset extends CodePage866 {
    public Cp866Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
