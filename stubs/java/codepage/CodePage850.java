// Stand-in for the SII SDK's code page 850 charset (DosCharsetProvider mode 1); the same table as app.charset.Cp850Charset.
package codepage;

public final class CodePage850 extends app.charset.Cp850Charset {
    public CodePage850(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
