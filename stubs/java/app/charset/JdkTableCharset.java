// Stand-in for the body the SDKs' DOS code-page charsets share (app.charset.Cp*Charset, codepage.CodePage*):
// the 256-entry table of the code page, taken from the platform's charset of that page, indexed for
// MappedCharsetDecoder.
package app.charset;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public abstract class JdkTableCharset extends SingleByteCharset {
    public final Charset table;

    protected JdkTableCharset(String canonicalName, String[] aliases, int mode, String tableName) {
        super(canonicalName, aliases, mode);
        this.table = Charset.forName(tableName);
        byte[] bytes = new byte[256];
        for (int i = 0; i < 256; i++) {
            bytes[i] = (byte) i;
        }
        CharBuffer chars = table.decode(ByteBuffer.wrap(bytes));
        int[] codes = new int[256];
        for (int i = 0; i < 256; i++) {
            codes[i] = chars.get(i);
        }
        buildIndex(codes);
    }

    @Override
    public boolean contains(Charset cs) {
        return table.contains(cs);
    }

    @Override
    public CharsetDecoder newDecoder() {
        return new MappedCharsetDecoder(this, this, mode);
    }

    @Override
    public CharsetEncoder newEncoder() {
        return table.newEncoder();
    }
}
