/*
 * Decodes a stream of two-byte little-endian codes into chars by looking each code up in a
 * SingleByteCharset's code table. The first constructor argument supplies that table and must be a
 * SingleByteCharset, or decodeLoop throws ClassCastException. The second argument is the charset
 * the decoder reports as its own. Both mode branches run the same loop.
 */
package app.charset;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

public final class MappedCharsetDecoder extends CharsetDecoder {
   public final Charset charset;
   public final int mode;

   public MappedCharsetDecoder(Charset charset, Charset decoderCharset, int mode) {
      super(decoderCharset, 1.0F, 1.0F);
      this.mode = mode;
      this.charset = charset;
   }

   @Override
   public final CoderResult decodeLoop(ByteBuffer input, CharBuffer output) {
      int variant = this.mode;
      Charset source = this.charset;
      switch(variant) {
      case 0:
         // Codes are read only in whole pairs; a single trailing byte stays in the input, and the
         // loop ends with UNDERFLOW so the caller can supply the next byte.
         while(input.remaining() >= 2) {
            byte low = input.get();
            byte high = input.get();
            // The FF FE byte order mark is skipped
            if (low != -1 || high != -2) {
               // The low byte comes first: bytes 0x41 0x00 give 65, and 0xC7 0x01 give 199 + 256 =
               // 455. Masking with 255 turns negative bytes into 0 to 255.
               int code = (low & 255) + (high & 255) * 256;
               SingleByteCharset table = (SingleByteCharset)source;
               if (table.codeToIndex.containsKey(code)) {
                  if (!output.hasRemaining()) {
                     // Rewinding both bytes means the same code is retried once the caller has
                     // drained the output.
                     input.position(input.position() - 2);
                     return CoderResult.OVERFLOW;
                  }
                  // The emitted char is the code's position in the table, cut to 0..255: a code
                  // stored at position 128 becomes char 128.
                  output.put((char)(((Integer) table.codeToIndex.get(code)).intValue() & 255));
               } else {
                  String message = "No corresponding char: ";
                  StringBuilder builder = new StringBuilder(message);
                  builder.append(code);
                  Log.w("ENCODE", builder.toString());
                  // The unmapped pair is left unread and reported as unmappable.
                  input.position(input.position() - 2);
                  return CoderResult.unmappableForLength(2);
               }
            }
         }

         return CoderResult.UNDERFLOW;
      default:
         while(input.remaining() >= 2) {
            byte low = input.get();
            byte high = input.get();
            if (low != -1 || high != -2) {
               int code = (low & 255) + (high & 255) * 256;
               SingleByteCharset table = (SingleByteCharset)source;
               if (table.codeToIndex.containsKey(code)) {
                  if (!output.hasRemaining()) {
                     input.position(input.position() - 2);
                     return CoderResult.OVERFLOW;
                  }
                  output.put((char)(((Integer) table.codeToIndex.get(code)).intValue() & 255));
               } else {
                  String message = "No corresponding char: ";
                  StringBuilder builder = new StringBuilder(message);
                  builder.append(code);
                  Log.w("ENCODE", builder.toString());
                  input.position(input.position() - 2);
                  return CoderResult.unmappableForLength(2);
               }
            }
         }

         return CoderResult.UNDERFLOW;
      }
   }
}
