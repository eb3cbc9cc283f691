// Stand-in for the SII SDK's code page 855 charset (DosCharsetProvider mode 1); the same table as app.charset.Cp855Charset.
package codepage;

public final class CodePage855 extends app.charset.Cp855Charset {
    public CodePage855(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
