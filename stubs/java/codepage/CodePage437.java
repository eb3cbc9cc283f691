// Stand-in for the SII SDK's code page 437 charset (DosCharsetProvider mode 1); the same table as app.charset.Cp437Charset.
package codepage;

public final class CodePage437 extends app.charset.Cp437Charset {
    public CodePage437(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
