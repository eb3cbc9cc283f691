// Stand-in for the SII SDK's code page 863 charset (DosCharsetProvider mode 1); the same table as app.charset.Cp863Charset.
package codepage;

public final class CodePage863 extends app.charset.Cp863Charset {
    public CodePage863(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
