// Stand-in for the SII SDK's code page 865 charset (DosCharsetProvider mode 1); the same table as app.charset.Cp865Charset.
package codepage;

public final class CodePage865 extends app.charset.Cp865Charset {
    public CodePage865(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
