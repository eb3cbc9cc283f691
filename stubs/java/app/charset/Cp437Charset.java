// Stand-in for the MP-A40 SDK's DOS code page 437 charset ("CP437", DosCharsetProvider mode 0): codepage.CodePage437 under its other name.
package app.charset;

import codepage.CodePage437;

public final class Cp437Charset extends CodePage437 {
    public Cp437Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
