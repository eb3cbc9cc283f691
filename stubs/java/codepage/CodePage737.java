// Stand-in for the SII SDK's code page 737 charset (DosCharsetProvider mode 1); the same table as app.charset.Cp737Charset.
package codepage;

public final class CodePage737 extends app.charset.Cp737Charset {
    public CodePage737(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
