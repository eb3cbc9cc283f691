// Stand-in for the SII SDK's code page 852 charset (DosCharsetProvider mode 1); the same table as app.charset.Cp852Charset.
package codepage;

public final class CodePage852 extends app.charset.Cp852Charset {
    public CodePage852(String canonicalName, String[] aliases, int mode) {
        super(canonicalName, aliases, mode);
    }
}
