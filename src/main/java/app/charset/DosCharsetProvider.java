/*
 * Supplies eleven DOS code page charsets to Java's charset lookup, in one of two families chosen
 * by mode. Mode 1 builds the CodePage classes with names like "Cp437"; any other mode builds the
 * Cp…Charset classes with upper-case names like "CP437". Each charset gets the same mode. Both
 * branches fill one fixed list, which charsets() iterates and charsetForName() searches by
 * canonical name.
 */
package app.charset;

import codepage.CodePage437;
import codepage.CodePage737;
import codepage.CodePage850;
import codepage.CodePage852;
import codepage.CodePage855;
import codepage.CodePage857;
import codepage.CodePage858;
import codepage.CodePage860;
import codepage.CodePage863;
import codepage.CodePage865;
import codepage.CodePage866;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class DosCharsetProvider extends CharsetProvider {
   /**
    * A fixed-size list from Arrays.asList, ordered 437, 850, 860, 863, 865, 857, 737, 866, 852,
    * 858, 855; CP855 has no field, so the list is the only way to reach it.
    */
   public final List charsetList;
   /**
    * Chosen at construction; it picks the charset family and the name-matching rule in
    * charsetForName, and is passed on to every charset built here.
    */
   public final int mode;
   public final SingleByteCharset cp437;
   public final SingleByteCharset cp850;
   public final SingleByteCharset cp860;
   public final SingleByteCharset cp863;
   public final SingleByteCharset cp865;
   public final SingleByteCharset cp857;
   public final SingleByteCharset cp737;
   public final SingleByteCharset cp866;
   public final SingleByteCharset cp852;
   public final SingleByteCharset cp858;

   public DosCharsetProvider(int mode) {
      this.mode = mode;
      // Only the value 1 selects the CodePage family; 0, 2 or any other value takes this branch.
      if (mode != 1) {
         this.cp437 = new Cp437Charset("CP437", Cp437Charset.ALIASES, 0);
         this.cp850 = new Cp850Charset("CP850", Cp850Charset.ALIASES, 0);
         this.cp860 = new Cp860Charset("CP860", Cp860Charset.ALIASES, 0);
         this.cp863 = new Cp863Charset("CP863", Cp863Charset.ALIASES, 0);
         this.cp865 = new Cp865Charset("CP865", Cp865Charset.ALIASES, 0);
         this.cp857 = new Cp857Charset("CP857", Cp857Charset.ALIASES, 0);
         this.cp737 = new Cp737Charset("CP737", Cp737Charset.ALIASES, 0);
         this.cp866 = new Cp866Charset("CP866", Cp866Charset.ALIASES, 0);
         this.cp852 = new Cp852Charset("CP852", Cp852Charset.ALIASES, 0);
         this.cp858 = new Cp858Charset("CP858", Cp858Charset.ALIASES, 0);
         Charset[] charsets = new Charset[]{cp437, cp850, cp860, cp863, cp865, cp857, cp737, cp866, cp852, cp858, new Cp855Charset("CP855", Cp855Charset.ALIASES, 0)};
         this.charsetList = Arrays.asList(charsets);
      } else {
         this.cp437 = new CodePage437("Cp437", CodePage437.ALIASES, 1);
         this.cp850 = new CodePage850("Cp850", CodePage850.ALIASES, 1);
         this.cp860 = new CodePage860("Cp860", CodePage860.ALIASES, 1);
         this.cp863 = new CodePage863("Cp863", CodePage863.ALIASES, 1);
         this.cp865 = new CodePage865("Cp865", CodePage865.ALIASES, 1);
         this.cp857 = new CodePage857("Cp857", CodePage857.ALIASES, 1);
         this.cp737 = new CodePage737("Cp737", CodePage737.ALIASES, 1);
         this.cp866 = new CodePage866("Cp866", CodePage866.ALIASES, 1);
         this.cp852 = new CodePage852("Cp852", CodePage852.ALIASES, 1);
         this.cp858 = new CodePage858("Cp858", CodePage858.ALIASES, 1);
         Charset[] charsets = new Charset[]{cp437, cp850, cp860, cp863, cp865, cp857, cp737, cp866, cp852, cp858, new CodePage855("Cp855", CodePage855.ALIASES, 1)};
         this.charsetList = Arrays.asList(charsets);
      }
   }

   @Override
   public final Iterator charsets() {
      // Both cases return an iterator over the same list, so the result does not depend on mode.
      switch(this.mode) {
      case 0:
         return this.charsetList.iterator();
      default:
         return this.charsetList.iterator();
      }
   }

   @Override
   public final Charset charsetForName(String charsetName) {
      int variant = this.mode;
      Iterator iterator = this.charsetList.iterator();
      boolean hasNext;
      // Folding with Locale.US matches the upper-case names built for mode 0, so "cp437" finds
      // CP437; a null name throws NullPointerException here, and in any other mode the match is
      // case-sensitive, so mode 1 needs "Cp437" exactly.
      if (variant == 0) {
         // Names are compared in upper case in this mode
         charsetName = charsetName.toUpperCase(Locale.US);
         for(hasNext = iterator.hasNext(); hasNext; hasNext = iterator.hasNext()) {
            Object candidate = iterator.next();
            if (((Charset)candidate).name().equals(charsetName)) {
               return (Charset)candidate;
            }
         }
      } else {
         // In both branches only each charset's canonical name is compared; aliases are not
         // consulted.
         for(hasNext = iterator.hasNext(); hasNext; hasNext = iterator.hasNext()) {
            Object candidate = iterator.next();
            if (((Charset)candidate).name().equals(charsetName)) {
               return (Charset)candidate;
            }
         }
      }

      // Returning null is how a CharsetProvider reports that it does not supply the name.
      return null;
   }
}
