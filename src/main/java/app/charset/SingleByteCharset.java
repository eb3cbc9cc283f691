/*
 * Base for charsets that keep a code table as a map from each code to its position. buildIndex
 * fills the map, and MappedCharsetDecoder reads it to turn a two-byte code into that position.
 */
package app.charset;

import java.nio.charset.Charset;
import java.util.HashMap;

public abstract class SingleByteCharset extends Charset {
   public final HashMap codeToIndex = new HashMap();
   public final int mode;

   public SingleByteCharset(String canonicalName, String[] aliases, int mode) {
      super(canonicalName, aliases);
      this.mode = mode;
   }

   // Maps each code of the table to its position in it
   public final void buildIndex(int[] codes) {
      HashMap index = this.codeToIndex;
      int variant = this.mode;
      int position = 0;
      int length;
      int value;
      switch(variant) {
      case 0:
         length = codes.length;
         value = 0;

         while(position < length) {
            // Existing entries are not cleared first, and a code that appears twice keeps its last
            // position: codes {65, 66, 65} map 65 to 2.
            index.put(codes[position], value);
            ++position;
            ++value;
         }

         return;
      default:
         length = codes.length;

         for(value = 0; position < length; ++value) {
            index.put(codes[position], value);
            ++position;
         }

         return;
      }
   }
}
