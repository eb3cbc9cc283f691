// Stand-in base of the SII SDK's DOS code-page charsets (codepage.CodePage437 ..., app.charset.Cp437Charset ...):
// the 256-entry table of each comes from the JDK charset of the same code page, read at run time.
package app.charset;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

public abstract class DosCodePageCharset extends SingleByteCharset {
    protected DosCodePageCharset(String canonicalName, String[] aliases, int mode, String jdkName) {
        super(canonicalName, aliases, mode);
        byte[] bytes = new byte[256];
        for (int i = 0; i < 256; i++) bytes[i] = (byte) i;
        String chars = new String(bytes, Charset.forName(jdkName));
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) table[i] = chars.charAt(i);
        buildIndex(table);
    }

    @Override
    public boolean contains(Charset cs) {
        return cs == this;
    }

    /** UTF-16LE code units in, one char per unit out whose value is the code-page byte. */
    @Override
    public CharsetDecoder newDecoder() {
        return new MappedCharsetDecoder(this, this, mode);
    }

    @Override
    public CharsetEncoder newEncoder() {
        return new CharsetEncoder(this, 1.0f, 1.0f) {
            @Override
            protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
                while (in.hasRemaining()) {
                    Object index = codeToIndex.get((int) in.get(in.position()));
                    if (index == null) return CoderResult.unmappableForLength(1);
                    if (!out.hasRemaining()) return CoderResult.OVERFLOW;
                    in.get();
                    out.put((byte) (int) (Integer) index);
                }
                return CoderResult.UNDERFLOW;
            }
        };
    }
}
