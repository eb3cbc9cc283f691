// Stand-in for the MP-A40 SDK's DOS code page 857 charset ("CP857", DosCharsetProvider mode 0): codepage.CodePage857 under its other name.
package app.charset;

import codepage.CodePage857;

public final class Cp857Charset extends CodePage857 {
    public Cp857Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
