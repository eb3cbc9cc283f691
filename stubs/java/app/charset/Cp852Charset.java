// Stand-in for the MP-A40 SDK's DOS code page 852 charset ("CP852", DosCharsetProvider mode 0): codepage.CodePage852 under its other name.
package app.charset;

import codepage.CodePage852;

public final class Cp852Charset extends CodePage852 {
    public Cp852Charset(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
