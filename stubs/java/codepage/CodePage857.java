// Stand-in for the SII SDK's code page 857 charset (DosCharsetProvider mode 1); the same table as app.charset.Cp857Charset.
package codepage;

public final class CodePage857 extends app.charset.Cp857Charset {
    public CodePage857(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
