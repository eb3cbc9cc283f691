// Stand-in for the SII SDK's code page 858 charset (DosCharsetProvider mode 1); the same table as app.charset.Cp858Charset.
package codepage;

public final class CodePage858 extends app.charset.Cp858Charset {
    public CodePage858(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
