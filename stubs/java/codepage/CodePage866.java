// Stand-in for the SII SDK's code page 866 charset (DosCharsetProvider mode 1); the same table as app.charset.Cp866Charset.
package codepage;

public final class CodePage866 extends app.charset.Cp866Charset {
    public CodePage866(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
