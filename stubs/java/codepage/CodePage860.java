// Stand-in for the SII SDK's code page 860 charset (DosCharsetProvider mode 1); the same table as app.charset.Cp860Charset.
package codepage;

public final class CodePage860 extends app.charset.Cp860Charset {
    public CodePage860(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
