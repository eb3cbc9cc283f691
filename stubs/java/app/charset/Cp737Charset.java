// Stand-in for the MP-A40 SDK's DOS code page 737 charset ("CP737", DosCharsetProvider mode 0): codepage.CodePage737 under its other name.
package app.charset;

import codepage.CodePage737;

public final class Cp737Charset extends CodePage737 {
    public Cp737Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
