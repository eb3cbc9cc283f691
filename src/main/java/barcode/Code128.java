/*
 * Turns an escaped byte command into a sequence of Code 128 symbol values. A static initializer
 * fills three shared byte-keyed maps, one per code set, and encode walks the input once, keeping
 * the active map in a local variable. Two-byte escapes beginning with '{' start or switch the code
 * set or emit function values, and every other byte is looked up in the active map. Because no set
 * is active at first, the first two bytes must be an escape that starts a set. The JVM finishes
 * the static initializer before encode can run, so the maps are always complete when it reads
 * them, and the result always ends with the value 103.
 */
package barcode;

import app.printer.BarcodeUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, so callers use Code128.encode directly and never need an instance.
 */
public abstract class Code128
{
	// Code 128 set A: input byte to symbol value
	@SuppressWarnings("unchecked")
	public static final HashMap codeSetA;
	// Code 128 set B: input byte to symbol value
	@SuppressWarnings("unchecked")
	public static final HashMap codeSetB;
	// Code 128 set C: input byte to symbol value
	@SuppressWarnings("unchecked")
	public static final HashMap codeSetC;

	/**
	 * Runs once, when the class is initialized. subsetA, subsetB and charCodes are local, so they
	 * are dropped when the block ends, and only the three static maps survive. Many rows pass a
	 * map to a BarcodeUtil helper and use its return value as the key or value of another put. The
	 * rows therefore depend on their order: a later HashMap.put for the same key replaces the
	 * earlier value.
	 */
	static
	{
		// The character-keyed tables are only filled while the code sets are built
		codeSetA = new HashMap();
		HashMap subsetA = new HashMap();
		codeSetB = new HashMap();
		HashMap subsetB = new HashMap();
		HashMap charCodes = new HashMap();
		codeSetC = new HashMap();
		// Set A and set C rows for the low bytes are interleaved. A plain put like this one maps
		// byte 0 to value 64 in set A and byte 0 to 0 in set C.
		codeSetA.put((byte) 0, (byte) 64);
		codeSetC.put((byte) 0, (byte) 0);
		codeSetA.put((byte) 1, (byte) 65);
		codeSetC.put((byte) 1, (byte) 1);
		codeSetA.put((byte) 2, (byte) 66);
		codeSetC.put((byte) 2, (byte) 2);
		codeSetA.put((byte) 3, (byte) 67);
		codeSetC.put((byte) 3, (byte) 3);
		codeSetA.put((byte) 4, (byte) 68);
		// The helper receives codeSetC as an argument, and its result becomes the set A key for
		// value 69.
		codeSetA.put(BarcodeUtil.putByteEntry((byte)4, codeSetC, (byte)4, (byte)5), (byte) 69);
		codeSetA.put(BarcodeUtil.putByteEntry((byte)5, codeSetC, (byte)5, (byte)6), (byte) 70);
		codeSetA.put(BarcodeUtil.putByteEntry((byte)6, codeSetC, (byte)6, (byte)7), (byte) 71);
		codeSetA.put(BarcodeUtil.putByteEntry((byte)7, codeSetC, (byte)7, (byte)8), (byte) 72);
		// Here the helper's result is stored as the subsetA value for the tab string, while the
		// next lines add plain entries for byte 9.
		subsetA.put("\t", BarcodeUtil.putByteEntry((byte)8, codeSetC, (byte)8, (byte)73));
		charCodes.put("\t", (byte) 9);
		codeSetA.put((byte) 9, (byte) 73);
		codeSetC.put((byte) 9, (byte) 9);
		subsetA.put("\n", (byte) 74);
		charCodes.put("\n", (byte) 10);
		codeSetA.put((byte) 10, (byte) 74);
		codeSetC.put((byte) 10, (byte) 10);
		codeSetA.put((byte) 11, (byte) 75);
		subsetA.put("\f", BarcodeUtil.putByteEntry((byte)11, codeSetC, (byte)11, (byte)76));
		charCodes.put("\f", (byte) 12);
		codeSetA.put((byte) 12, (byte) 76);
		codeSetC.put((byte) 12, (byte) 12);
		subsetA.put("\r", (byte) 77);
		charCodes.put("\r", (byte) 13);
		codeSetA.put((byte) 13, (byte) 77);
		codeSetC.put((byte) 13, (byte) 13);
		codeSetA.put((byte) 14, (byte) 78);
		codeSetA.put(BarcodeUtil.putByteEntry((byte)14, codeSetC, (byte)14, (byte)15), (byte) 79);
		codeSetA.put(BarcodeUtil.putByteEntry((byte)15, codeSetC, (byte)15, (byte)16), (byte) 80);
		codeSetA.put(BarcodeUtil.putByteEntry((byte)16, codeSetC, (byte)16, (byte)17), (byte) 81);
		codeSetA.put(BarcodeUtil.putByteEntry((byte)17, codeSetC, (byte)17, (byte)18), (byte) 82);
		codeSetA.put(BarcodeUtil.putByteEntry((byte)18, codeSetC, (byte)18, (byte)19), (byte) 83);
		codeSetA.put(BarcodeUtil.putByteEntry((byte)19, codeSetC, (byte)19, (byte)20), (byte) 84);
		codeSetA.put(BarcodeUtil.putByteEntry((byte)20, codeSetC, (byte)20, (byte)21), (byte) 85);
		// Java evaluates arguments left to right and a nested call before the call that uses its
		// result. The innermost call, with 21 and codeSetC, therefore runs first, and each
		// wrapping call alternates between codeSetC and codeSetA up to 95 and 30. The outermost
		// put into codeSetC happens last of all.
		codeSetC.put(BarcodeUtil.putByteEntry((byte) 95, codeSetA,
				BarcodeUtil.putByteEntry((byte) 30, codeSetC,
				BarcodeUtil.putByteEntry((byte) 94, codeSetA,
				BarcodeUtil.putByteEntry((byte) 29, codeSetC,
				BarcodeUtil.putByteEntry((byte) 93, codeSetA,
				BarcodeUtil.putByteEntry((byte) 28, codeSetC,
				BarcodeUtil.putByteEntry((byte) 92, codeSetA,
				BarcodeUtil.putByteEntry((byte) 27, codeSetC,
				BarcodeUtil.putByteEntry((byte) 91, codeSetA,
				BarcodeUtil.putByteEntry((byte) 26, codeSetC,
				BarcodeUtil.putByteEntry((byte) 90, codeSetA,
				BarcodeUtil.putByteEntry((byte) 25, codeSetC,
				BarcodeUtil.putByteEntry((byte) 89, codeSetA,
				BarcodeUtil.putByteEntry((byte) 24, codeSetC,
				BarcodeUtil.putByteEntry((byte) 88, codeSetA,
				BarcodeUtil.putByteEntry((byte) 23, codeSetC,
				BarcodeUtil.putByteEntry((byte) 87, codeSetA,
				BarcodeUtil.putByteEntry((byte) 22, codeSetC, BarcodeUtil.putByteEntry((byte) 86, codeSetA, BarcodeUtil.putByteEntry((byte) 21, codeSetC, (byte) 21, (byte) 22), (byte) 22),
				(byte) 23), (byte) 23), (byte) 24), (byte) 24), (byte) 25), (byte) 25), (byte) 26), (byte) 26),
				(byte) 27), (byte) 27), (byte) 28), (byte) 28), (byte) 29), (byte) 29), (byte) 30), (byte) 30),
				(byte) 31), (byte) 31), (byte) 31);
		// The space character maps to value 0 in both character-keyed tables, which matches
		// codeSetB.put((byte) 32, (byte) 0) a few lines below.
		subsetA.put(" ", (byte) 0);
		subsetB.put(" ", (byte) 0);
		// The helper receives charCodes and the string key, and its result is the set A key paired
		// with value 0.
		codeSetA.put(BarcodeUtil.putByteByKey((byte)32, charCodes, " ", (byte)32), (byte) 0);
		codeSetB.put((byte) 32, (byte) 0);
		codeSetC.put((byte) 32, (byte) 32);
		subsetA.put("!", (byte) 1);
		subsetB.put("!", (byte) 1);
		codeSetA.put(BarcodeUtil.putByteByKey((byte)33, charCodes, "!", (byte)33), (byte) 1);
		codeSetB.put((byte) 33, (byte) 1);
		codeSetC.put((byte) 33, (byte) 33);
		subsetA.put("\"", (byte) 2);
		subsetB.put("\"", (byte) 2);
		codeSetA.put(BarcodeUtil.putByteByKey((byte)34, charCodes, "\"", (byte)34), (byte) 2);
		codeSetB.put((byte) 34, (byte) 2);
		codeSetC.put((byte) 34, (byte) 34);
		subsetA.put("#", (byte) 3);
		subsetB.put("#", (byte) 3);
		// Rows for '#' onward chain helpers across codeSetA, codeSetB and codeSetC in one
		// expression. Moving such a row changes when each inner call runs relative to the plain
		// puts around it.
		codeSetA.put(BarcodeUtil.putByteByKey((byte) 35, charCodes, "#", (byte) 35), (byte) 3);
		codeSetB.put((byte) 35, (byte) 3);
		// From here the pattern is that a subsetA row calls the helper on codeSetC, while the
		// paired charCodes row calls the helper on subsetB.
		subsetA.put("$", BarcodeUtil.putByteEntry((byte) 35, codeSetC, (byte) 35, (byte) 4));
		charCodes.put("$", BarcodeUtil.putByteByKey((byte) 4, subsetB, "$", (byte) 36));
		subsetA.put("%", BarcodeUtil.putByteEntry((byte) 36, codeSetC, BarcodeUtil.putByteEntry((byte) 4, codeSetB, BarcodeUtil.putByteEntry((byte) 4, codeSetA, (byte) 36, (byte) 36), (byte) 36), (byte) 5));
		charCodes.put("%", BarcodeUtil.putByteByKey((byte) 5, subsetB, "%", (byte) 37));
		subsetA.put("&", BarcodeUtil.putByteEntry((byte) 37, codeSetC, BarcodeUtil.putByteEntry((byte) 5, codeSetB, BarcodeUtil.putByteEntry((byte) 5, codeSetA, (byte) 37, (byte) 37), (byte) 37), (byte) 6));
		charCodes.put("&", BarcodeUtil.putByteByKey((byte) 6, subsetB, "&", (byte) 38));
		subsetA.put("'", BarcodeUtil.putByteEntry((byte) 38, codeSetC, BarcodeUtil.putByteEntry((byte) 6, codeSetB, BarcodeUtil.putByteEntry((byte) 6, codeSetA, (byte) 38, (byte) 38), (byte) 38), (byte) 7));
		charCodes.put("'", BarcodeUtil.putByteByKey((byte) 7, subsetB, "'", (byte) 39));
		subsetA.put("(", BarcodeUtil.putByteEntry((byte) 39, codeSetC, BarcodeUtil.putByteEntry((byte) 7, codeSetB, BarcodeUtil.putByteEntry((byte) 7, codeSetA, (byte) 39, (byte) 39), (byte) 39), (byte) 8));
		charCodes.put("(", BarcodeUtil.putByteByKey((byte) 8, subsetB, "(", (byte) 40));
		// This row closes the '(' group. Its inner helper calls use codeSetA, then codeSetB, and
		// the outer put writes 40 into codeSetC.
		codeSetC.put(BarcodeUtil.putByteEntry((byte) 8, codeSetB, BarcodeUtil.putByteEntry((byte) 8, codeSetA, (byte) 40, (byte) 40), (byte) 40), (byte) 40);
		subsetA.put(")", (byte) 9);
		subsetB.put(")", (byte) 9);
		codeSetA.put(BarcodeUtil.putByteByKey((byte) 41, charCodes, ")", (byte) 41), (byte) 9);
		codeSetB.put((byte) 41, (byte) 9);
		codeSetC.put((byte) 41, (byte) 41);
		subsetA.put("*", (byte) 10);
		subsetB.put("*", (byte) 10);
		codeSetA.put(BarcodeUtil.putByteByKey((byte) 42, charCodes, "*", (byte) 42), (byte) 10);
		codeSetB.put((byte) 42, (byte) 10);
		subsetA.put("+", BarcodeUtil.putByteEntry((byte) 42, codeSetC, (byte) 42, (byte) 11));
		charCodes.put("+", BarcodeUtil.putByteByKey((byte) 11, subsetB, "+", (byte) 43));
		codeSetC.put(BarcodeUtil.putByteEntry((byte) 11, codeSetB, BarcodeUtil.putByteEntry((byte) 11, codeSetA, (byte) 43, (byte) 43), (byte) 43), (byte) 43);
		subsetA.put(",", (byte) 12);
		subsetB.put(",", (byte) 12);
		codeSetA.put(BarcodeUtil.putByteByKey((byte) 44, charCodes, ",", (byte) 44), (byte) 12);
		codeSetB.put((byte) 44, (byte) 12);
		codeSetC.put((byte) 44, (byte) 44);
		subsetA.put("-", (byte) 13);
		subsetB.put("-", (byte) 13);
		codeSetA.put(BarcodeUtil.putByteByKey((byte) 45, charCodes, "-", (byte) 45), (byte) 13);
		codeSetB.put((byte) 45, (byte) 13);
		subsetA.put(".", BarcodeUtil.putByteEntry((byte) 45, codeSetC, (byte) 45, (byte) 14));
		charCodes.put(".", BarcodeUtil.putByteByKey((byte) 14, subsetB, ".", (byte) 46));
		subsetA.put("/", BarcodeUtil.putByteEntry((byte) 46, codeSetC, BarcodeUtil.putByteEntry((byte) 14, codeSetB, BarcodeUtil.putByteEntry((byte) 14, codeSetA, (byte) 46, (byte) 46), (byte) 46), (byte) 15));
		charCodes.put("/", BarcodeUtil.putByteByKey((byte) 15, subsetB, "/", (byte) 47));
		subsetA.put("0", BarcodeUtil.putByteEntry((byte) 47, codeSetC, BarcodeUtil.putByteEntry((byte) 15, codeSetB, BarcodeUtil.putByteEntry((byte) 15, codeSetA, (byte) 47, (byte) 47), (byte) 47), (byte) 16));
		charCodes.put("0", BarcodeUtil.putByteByKey((byte) 16, subsetB, "0", (byte) 48));
		subsetA.put("1", BarcodeUtil.putByteEntry((byte) 48, codeSetC, BarcodeUtil.putByteEntry((byte) 16, codeSetB, BarcodeUtil.putByteEntry((byte) 16, codeSetA, (byte) 48, (byte) 48), (byte) 48), (byte) 17));
		charCodes.put("1", BarcodeUtil.putByteByKey((byte) 17, subsetB, "1", (byte) 49));
		subsetA.put("2", BarcodeUtil.putByteEntry((byte) 49, codeSetC, BarcodeUtil.putByteEntry((byte) 17, codeSetB, BarcodeUtil.putByteEntry((byte) 17, codeSetA, (byte) 49, (byte) 49), (byte) 49), (byte) 18));
		charCodes.put("2", BarcodeUtil.putByteByKey((byte) 18, subsetB, "2", (byte) 50));
		subsetA.put("3", BarcodeUtil.putByteEntry((byte) 50, codeSetC, BarcodeUtil.putByteEntry((byte) 18, codeSetB, BarcodeUtil.putByteEntry((byte) 18, codeSetA, (byte) 50, (byte) 50), (byte) 50), (byte) 19));
		charCodes.put("3", BarcodeUtil.putByteByKey((byte) 19, subsetB, "3", (byte) 51));
		subsetA.put("4", BarcodeUtil.putByteEntry((byte) 51, codeSetC, BarcodeUtil.putByteEntry((byte) 19, codeSetB, BarcodeUtil.putByteEntry((byte) 19, codeSetA, (byte) 51, (byte) 51), (byte) 51), (byte) 20));
		charCodes.put("4", BarcodeUtil.putByteByKey((byte) 20, subsetB, "4", (byte) 52));
		subsetA.put("5", BarcodeUtil.putByteEntry((byte) 52, codeSetC, BarcodeUtil.putByteEntry((byte) 20, codeSetB, BarcodeUtil.putByteEntry((byte) 20, codeSetA, (byte) 52, (byte) 52), (byte) 52), (byte) 21));
		charCodes.put("5", BarcodeUtil.putByteByKey((byte) 21, subsetB, "5", (byte) 53));
		subsetA.put("6", BarcodeUtil.putByteEntry((byte) 53, codeSetC, BarcodeUtil.putByteEntry((byte) 21, codeSetB, BarcodeUtil.putByteEntry((byte) 21, codeSetA, (byte) 53, (byte) 53), (byte) 53), (byte) 22));
		charCodes.put("6", BarcodeUtil.putByteByKey((byte) 22, subsetB, "6", (byte) 54));
		subsetA.put("7", BarcodeUtil.putByteEntry((byte) 54, codeSetC, BarcodeUtil.putByteEntry((byte) 22, codeSetB, BarcodeUtil.putByteEntry((byte) 22, codeSetA, (byte) 54, (byte) 54), (byte) 54), (byte) 23));
		charCodes.put("7", BarcodeUtil.putByteByKey((byte) 23, subsetB, "7", (byte) 55));
		subsetA.put("8", BarcodeUtil.putByteEntry((byte) 55, codeSetC, BarcodeUtil.putByteEntry((byte) 23, codeSetB, BarcodeUtil.putByteEntry((byte) 23, codeSetA, (byte) 55, (byte) 55), (byte) 55), (byte) 24));
		charCodes.put("8", BarcodeUtil.putByteByKey((byte) 24, subsetB, "8", (byte) 56));
		subsetA.put("9", BarcodeUtil.putByteEntry((byte) 56, codeSetC, BarcodeUtil.putByteEntry((byte) 24, codeSetB, BarcodeUtil.putByteEntry((byte) 24, codeSetA, (byte) 56, (byte) 56), (byte) 56), (byte) 25));
		charCodes.put("9", BarcodeUtil.putByteByKey((byte) 25, subsetB, "9", (byte) 57));
		subsetA.put(":", BarcodeUtil.putByteEntry((byte) 57, codeSetC, BarcodeUtil.putByteEntry((byte) 25, codeSetB, BarcodeUtil.putByteEntry((byte) 25, codeSetA, (byte) 57, (byte) 57), (byte) 57), (byte) 26));
		charCodes.put(":", BarcodeUtil.putByteByKey((byte) 26, subsetB, ":", (byte) 58));
		subsetA.put(";", BarcodeUtil.putByteEntry((byte) 58, codeSetC, BarcodeUtil.putByteEntry((byte) 26, codeSetB, BarcodeUtil.putByteEntry((byte) 26, codeSetA, (byte) 58, (byte) 58), (byte) 58), (byte) 27));
		charCodes.put(";", BarcodeUtil.putByteByKey((byte) 27, subsetB, ";", (byte) 59));
		subsetA.put("<", BarcodeUtil.putByteEntry((byte) 59, codeSetC, BarcodeUtil.putByteEntry((byte) 27, codeSetB, BarcodeUtil.putByteEntry((byte) 27, codeSetA, (byte) 59, (byte) 59), (byte) 59), (byte) 28));
		charCodes.put("<", BarcodeUtil.putByteByKey((byte) 28, subsetB, "<", (byte) 60));
		subsetA.put("=", BarcodeUtil.putByteEntry((byte) 60, codeSetC, BarcodeUtil.putByteEntry((byte) 28, codeSetB, BarcodeUtil.putByteEntry((byte) 28, codeSetA, (byte) 60, (byte) 60), (byte) 60), (byte) 29));
		charCodes.put("=", BarcodeUtil.putByteByKey((byte) 29, subsetB, "=", (byte) 61));
		subsetA.put(">", BarcodeUtil.putByteEntry((byte) 61, codeSetC, BarcodeUtil.putByteEntry((byte) 29, codeSetB, BarcodeUtil.putByteEntry((byte) 29, codeSetA, (byte) 61, (byte) 61), (byte) 61), (byte) 30));
		charCodes.put(">", BarcodeUtil.putByteByKey((byte) 30, subsetB, ">", (byte) 62));
		subsetA.put("?", BarcodeUtil.putByteEntry((byte) 62, codeSetC, BarcodeUtil.putByteEntry((byte) 30, codeSetB, BarcodeUtil.putByteEntry((byte) 30, codeSetA, (byte) 62, (byte) 62), (byte) 62), (byte) 31));
		charCodes.put("?", BarcodeUtil.putByteByKey((byte) 31, subsetB, "?", (byte) 63));
		subsetA.put("@", BarcodeUtil.putByteEntry((byte) 63, codeSetC, BarcodeUtil.putByteEntry((byte) 31, codeSetB, BarcodeUtil.putByteEntry((byte) 31, codeSetA, (byte) 63, (byte) 63), (byte) 63), (byte) 32));
		// '@' is added with plain puts to the character tables, while the set B entry for byte 64
		// takes its value from a helper that receives codeSetA.
		subsetB.put("@", (byte) 32);
		charCodes.put("@", (byte) 64);
		codeSetB.put((byte) 64, BarcodeUtil.putByteEntry((byte) 32, codeSetA, (byte) 64, (byte) 32));
		codeSetC.put((byte) 64, (byte) 64);
		// Upper-case rows follow a fixed four-step pattern: a subsetB value from a helper on
		// subsetA, a plain charCodes entry, a codeSetB value from a helper on codeSetA, and a
		// plain identity entry in codeSetC.
		subsetB.put("A", BarcodeUtil.putByteByKey((byte) 33, subsetA, "A", (byte) 33));
		charCodes.put("A", (byte) 65);
		codeSetB.put((byte) 65, BarcodeUtil.putByteEntry((byte) 33, codeSetA, (byte) 65, (byte) 33));
		codeSetC.put((byte) 65, (byte) 65);
		subsetB.put("B", BarcodeUtil.putByteByKey((byte) 34, subsetA, "B", (byte) 34));
		charCodes.put("B", (byte) 66);
		codeSetB.put((byte) 66, BarcodeUtil.putByteEntry((byte) 34, codeSetA, (byte) 66, (byte) 34));
		codeSetC.put((byte) 66, (byte) 66);
		subsetB.put("C", BarcodeUtil.putByteByKey((byte) 35, subsetA, "C", (byte) 35));
		charCodes.put("C", (byte) 67);
		codeSetB.put((byte) 67, BarcodeUtil.putByteEntry((byte) 35, codeSetA, (byte) 67, (byte) 35));
		codeSetC.put((byte) 67, (byte) 67);
		subsetB.put("D", BarcodeUtil.putByteByKey((byte) 36, subsetA, "D", (byte) 36));
		charCodes.put("D", (byte) 68);
		codeSetB.put((byte) 68, BarcodeUtil.putByteEntry((byte) 36, codeSetA, (byte) 68, (byte) 36));
		codeSetC.put((byte) 68, (byte) 68);
		subsetB.put("E", BarcodeUtil.putByteByKey((byte) 37, subsetA, "E", (byte) 37));
		charCodes.put("E", (byte) 69);
		codeSetB.put((byte) 69, BarcodeUtil.putByteEntry((byte) 37, codeSetA, (byte) 69, (byte) 37));
		codeSetC.put((byte) 69, (byte) 69);
		subsetB.put("F", BarcodeUtil.putByteByKey((byte) 38, subsetA, "F", (byte) 38));
		charCodes.put("F", (byte) 70);
		codeSetB.put((byte) 70, BarcodeUtil.putByteEntry((byte) 38, codeSetA, (byte) 70, (byte) 38));
		codeSetC.put((byte) 70, (byte) 70);
		subsetB.put("G", BarcodeUtil.putByteByKey((byte) 39, subsetA, "G", (byte) 39));
		charCodes.put("G", (byte) 71);
		codeSetB.put((byte) 71, BarcodeUtil.putByteEntry((byte) 39, codeSetA, (byte) 71, (byte) 39));
		codeSetC.put((byte) 71, (byte) 71);
		subsetB.put("H", BarcodeUtil.putByteByKey((byte) 40, subsetA, "H", (byte) 40));
		charCodes.put("H", (byte) 72);
		codeSetB.put((byte) 72, BarcodeUtil.putByteEntry((byte) 40, codeSetA, (byte) 72, (byte) 40));
		codeSetC.put((byte) 72, (byte) 72);
		subsetB.put("I", BarcodeUtil.putByteByKey((byte) 41, subsetA, "I", (byte) 41));
		charCodes.put("I", (byte) 73);
		codeSetB.put((byte) 73, BarcodeUtil.putByteEntry((byte) 41, codeSetA, (byte) 73, (byte) 41));
		codeSetC.put((byte) 73, (byte) 73);
		subsetB.put("J", BarcodeUtil.putByteByKey((byte) 42, subsetA, "J", (byte) 42));
		charCodes.put("J", (byte) 74);
		codeSetB.put((byte) 74, BarcodeUtil.putByteEntry((byte) 42, codeSetA, (byte) 74, (byte) 42));
		codeSetC.put((byte) 74, (byte) 74);
		subsetB.put("K", BarcodeUtil.putByteByKey((byte) 43, subsetA, "K", (byte) 43));
		charCodes.put("K", (byte) 75);
		codeSetB.put((byte) 75, BarcodeUtil.putByteEntry((byte) 43, codeSetA, (byte) 75, (byte) 43));
		codeSetC.put((byte) 75, (byte) 75);
		subsetB.put("L", BarcodeUtil.putByteByKey((byte) 44, subsetA, "L", (byte) 44));
		charCodes.put("L", (byte) 76);
		codeSetB.put((byte) 76, BarcodeUtil.putByteEntry((byte) 44, codeSetA, (byte) 76, (byte) 44));
		codeSetC.put((byte) 76, (byte) 76);
		subsetB.put("M", BarcodeUtil.putByteByKey((byte) 45, subsetA, "M", (byte) 45));
		charCodes.put("M", (byte) 77);
		codeSetB.put((byte) 77, BarcodeUtil.putByteEntry((byte) 45, codeSetA, (byte) 77, (byte) 45));
		codeSetC.put((byte) 77, (byte) 77);
		subsetB.put("N", BarcodeUtil.putByteByKey((byte) 46, subsetA, "N", (byte) 46));
		charCodes.put("N", (byte) 78);
		codeSetB.put((byte) 78, BarcodeUtil.putByteEntry((byte) 46, codeSetA, (byte) 78, (byte) 46));
		codeSetC.put((byte) 78, (byte) 78);
		subsetB.put("O", BarcodeUtil.putByteByKey((byte) 47, subsetA, "O", (byte) 47));
		charCodes.put("O", (byte) 79);
		codeSetB.put((byte) 79, BarcodeUtil.putByteEntry((byte) 47, codeSetA, (byte) 79, (byte) 47));
		codeSetC.put((byte) 79, (byte) 79);
		subsetB.put("P", BarcodeUtil.putByteByKey((byte) 48, subsetA, "P", (byte) 48));
		charCodes.put("P", (byte) 80);
		codeSetB.put((byte) 80, BarcodeUtil.putByteEntry((byte) 48, codeSetA, (byte) 80, (byte) 48));
		codeSetC.put((byte) 80, (byte) 80);
		subsetB.put("Q", BarcodeUtil.putByteByKey((byte) 49, subsetA, "Q", (byte) 49));
		charCodes.put("Q", (byte) 81);
		codeSetB.put((byte) 81, BarcodeUtil.putByteEntry((byte) 49, codeSetA, (byte) 81, (byte) 49));
		codeSetC.put((byte) 81, (byte) 81);
		subsetB.put("R", BarcodeUtil.putByteByKey((byte) 50, subsetA, "R", (byte) 50));
		charCodes.put("R", (byte) 82);
		codeSetB.put((byte) 82, BarcodeUtil.putByteEntry((byte) 50, codeSetA, (byte) 82, (byte) 50));
		codeSetC.put((byte) 82, (byte) 82);
		subsetB.put("S", BarcodeUtil.putByteByKey((byte) 51, subsetA, "S", (byte) 51));
		charCodes.put("S", (byte) 83);
		codeSetB.put((byte) 83, BarcodeUtil.putByteEntry((byte) 51, codeSetA, (byte) 83, (byte) 51));
		codeSetC.put((byte) 83, (byte) 83);
		subsetB.put("T", BarcodeUtil.putByteByKey((byte) 52, subsetA, "T", (byte) 52));
		charCodes.put("T", (byte) 84);
		codeSetB.put((byte) 84, BarcodeUtil.putByteEntry((byte) 52, codeSetA, (byte) 84, (byte) 52));
		codeSetC.put((byte) 84, (byte) 84);
		subsetB.put("U", BarcodeUtil.putByteByKey((byte) 53, subsetA, "U", (byte) 53));
		charCodes.put("U", (byte) 85);
		codeSetB.put((byte) 85, BarcodeUtil.putByteEntry((byte) 53, codeSetA, (byte) 85, (byte) 53));
		codeSetC.put((byte) 85, (byte) 85);
		subsetB.put("V", BarcodeUtil.putByteByKey((byte) 54, subsetA, "V", (byte) 54));
		// One statement covers both 'V' and 'W'. Its innermost call uses charCodes with the "V"
		// key, and that result passes through the codeSetA and codeSetB helpers before the outer
		// subsetA put for "W".
		subsetA.put("W", BarcodeUtil.putByteEntry((byte) 86, codeSetC, BarcodeUtil.putByteEntry((byte) 54, codeSetB, BarcodeUtil.putByteEntry((byte) 54, codeSetA, BarcodeUtil.putByteByKey((byte) 86, charCodes, "V", (byte) 86), (byte) 86), (byte) 86), (byte) 55));
		charCodes.put("W", BarcodeUtil.putByteByKey((byte) 55, subsetB, "W", (byte) 87));
		subsetA.put("X", BarcodeUtil.putByteEntry((byte) 87, codeSetC, BarcodeUtil.putByteEntry((byte) 55, codeSetB, BarcodeUtil.putByteEntry((byte) 55, codeSetA, (byte) 87, (byte) 87), (byte) 87), (byte) 56));
		charCodes.put("X", BarcodeUtil.putByteByKey((byte) 56, subsetB, "X", (byte) 88));
		subsetA.put("Y", BarcodeUtil.putByteEntry((byte) 88, codeSetC, BarcodeUtil.putByteEntry((byte) 56, codeSetB, BarcodeUtil.putByteEntry((byte) 56, codeSetA, (byte) 88, (byte) 88), (byte) 88), (byte) 57));
		charCodes.put("Y", BarcodeUtil.putByteByKey((byte) 57, subsetB, "Y", (byte) 89));
		subsetA.put("Z", BarcodeUtil.putByteEntry((byte) 89, codeSetC, BarcodeUtil.putByteEntry((byte) 57, codeSetB, BarcodeUtil.putByteEntry((byte) 57, codeSetA, (byte) 89, (byte) 89), (byte) 89), (byte) 58));
		charCodes.put("Z", BarcodeUtil.putByteByKey((byte) 58, subsetB, "Z", (byte) 90));
		subsetA.put("[", BarcodeUtil.putByteEntry((byte) 90, codeSetC, BarcodeUtil.putByteEntry((byte) 58, codeSetB, BarcodeUtil.putByteEntry((byte) 58, codeSetA, (byte) 90, (byte) 90), (byte) 90), (byte) 59));
		charCodes.put("[", BarcodeUtil.putByteByKey((byte) 59, subsetB, "[", (byte) 91));
		subsetA.put("\\", BarcodeUtil.putByteEntry((byte) 91, codeSetC, BarcodeUtil.putByteEntry((byte) 59, codeSetB, BarcodeUtil.putByteEntry((byte) 59, codeSetA, (byte) 91, (byte) 91), (byte) 91), (byte) 60));
		charCodes.put("\\", BarcodeUtil.putByteByKey((byte) 60, subsetB, "\\", (byte) 92));
		subsetA.put("]", BarcodeUtil.putByteEntry((byte) 92, codeSetC, BarcodeUtil.putByteEntry((byte) 60, codeSetB, BarcodeUtil.putByteEntry((byte) 60, codeSetA, (byte) 92, (byte) 92), (byte) 92), (byte) 61));
		charCodes.put("]", BarcodeUtil.putByteByKey((byte) 61, subsetB, "]", (byte) 93));
		subsetA.put("^", BarcodeUtil.putByteEntry((byte) 93, codeSetC, BarcodeUtil.putByteEntry((byte) 61, codeSetB, BarcodeUtil.putByteEntry((byte) 61, codeSetA, (byte) 93, (byte) 93), (byte) 93), (byte) 62));
		charCodes.put("^", BarcodeUtil.putByteByKey((byte) 62, subsetB, "^", (byte) 94));
		subsetA.put("_", BarcodeUtil.putByteEntry((byte) 94, codeSetC, BarcodeUtil.putByteEntry((byte) 62, codeSetB, BarcodeUtil.putByteEntry((byte) 62, codeSetA, (byte) 94, (byte) 94), (byte) 94), (byte) 63));
		charCodes.put("_", BarcodeUtil.putByteByKey((byte) 63, subsetB, "_", (byte) 95));
		// This is the last row that writes codeSetA. After it, rows only touch set B, the
		// character tables, and codeSetC up to byte 99.
		codeSetC.put(BarcodeUtil.putByteEntry((byte) 63, codeSetB, BarcodeUtil.putByteEntry((byte) 63, codeSetA, (byte) 95, (byte) 95), (byte) 95), (byte) 95);
		subsetB.put("`", (byte) 64);
		// For '`' through 'c', the set B key comes from a helper that receives charCodes, while
		// the value is a plain constant.
		codeSetB.put(BarcodeUtil.putByteByKey((byte) 96, charCodes, "`", (byte) 96), (byte) 64);
		codeSetC.put((byte) 96, (byte) 96);
		subsetB.put("a", (byte) 65);
		codeSetB.put(BarcodeUtil.putByteByKey((byte) 97, charCodes, "a", (byte) 97), (byte) 65);
		codeSetC.put((byte) 97, (byte) 97);
		subsetB.put("b", (byte) 66);
		codeSetB.put(BarcodeUtil.putByteByKey((byte) 98, charCodes, "b", (byte) 98), (byte) 66);
		codeSetC.put((byte) 98, (byte) 98);
		subsetB.put("c", (byte) 67);
		codeSetB.put(BarcodeUtil.putByteByKey((byte) 99, charCodes, "c", (byte) 99), (byte) 67);
		// No codeSetC put appears after this one.
		codeSetC.put((byte) 99, (byte) 99);
		// Lower-case rows 'd' to 'u' are plain puts, e.g. byte 100 maps to value 68 in set B.
		subsetB.put("d", (byte) 68);
		codeSetB.put((byte) 100, (byte) 68);
		subsetB.put("e", (byte) 69);
		codeSetB.put((byte) 101, (byte) 69);
		subsetB.put("f", (byte) 70);
		codeSetB.put((byte) 102, (byte) 70);
		subsetB.put("g", (byte) 71);
		codeSetB.put((byte) 103, (byte) 71);
		subsetB.put("h", (byte) 72);
		codeSetB.put((byte) 104, (byte) 72);
		subsetB.put("i", (byte) 73);
		codeSetB.put((byte) 105, (byte) 73);
		subsetB.put("j", (byte) 74);
		codeSetB.put((byte) 106, (byte) 74);
		subsetB.put("k", (byte) 75);
		codeSetB.put((byte) 107, (byte) 75);
		subsetB.put("l", (byte) 76);
		codeSetB.put((byte) 108, (byte) 76);
		subsetB.put("m", (byte) 77);
		codeSetB.put((byte) 109, (byte) 77);
		subsetB.put("n", (byte) 78);
		codeSetB.put((byte) 110, (byte) 78);
		subsetB.put("o", (byte) 79);
		codeSetB.put((byte) 111, (byte) 79);
		subsetB.put("p", (byte) 80);
		codeSetB.put((byte) 112, (byte) 80);
		subsetB.put("q", (byte) 81);
		codeSetB.put((byte) 113, (byte) 81);
		subsetB.put("r", (byte) 82);
		codeSetB.put((byte) 114, (byte) 82);
		subsetB.put("s", (byte) 83);
		codeSetB.put((byte) 115, (byte) 83);
		subsetB.put("t", (byte) 84);
		codeSetB.put((byte) 116, (byte) 84);
		subsetB.put("u", (byte) 85);
		codeSetB.put((byte) 117, (byte) 85);
		subsetB.put("v", (byte) 86);
		// For 'w' through '~', the subsetB value comes from a helper that receives codeSetB
		// itself.
		subsetB.put("w", BarcodeUtil.putByteEntry((byte) 86, codeSetB, (byte) 118, (byte) 87));
		subsetB.put("x", BarcodeUtil.putByteEntry((byte) 87, codeSetB, (byte) 119, (byte) 88));
		subsetB.put("y", BarcodeUtil.putByteEntry((byte) 88, codeSetB, (byte) 120, (byte) 89));
		subsetB.put("z", BarcodeUtil.putByteEntry((byte) 89, codeSetB, (byte) 121, (byte) 90));
		subsetB.put("{", BarcodeUtil.putByteEntry((byte) 90, codeSetB, (byte) 122, (byte) 91));
		subsetB.put("|", BarcodeUtil.putByteEntry((byte) 91, codeSetB, (byte) 123, (byte) 92));
		subsetB.put("}", BarcodeUtil.putByteEntry((byte) 92, codeSetB, (byte) 124, (byte) 93));
		subsetB.put("~", BarcodeUtil.putByteEntry((byte) 93, codeSetB, (byte) 125, (byte) 94));
		// The final statement passes codeSetB to the helper and uses the result as the set B key
		// for value 95.
		codeSetB.put(BarcodeUtil.putByteEntry((byte)94, codeSetB, (byte)126, (byte) 127), (byte) 95);
	}
	
	/**
	 * Returns one symbol value per emitted item, in input order, followed by 103. For example, the
	 * bytes "{Bd" give 104 (from the B escape with no set active), then 68 (codeSetB maps byte 100
	 * to 68), then 103. A null array fails at in.length with a NullPointerException, and an empty
	 * or one-byte array is rejected.
	 */
	public static byte[] encode(byte[] in) {
		// This is a raw list of Byte. It is copied into a primitive array at the end, because its
		// size is not known until escapes and lookups are done.
		List out = new ArrayList();
		
		// Together with the ii < 2 check below, this forces the first two bytes to be a '{'
		// escape.
		if(in.length < 2)
			throw new IllegalArgumentException("Invalid command length");
		
		// This stays null until an A, B or C escape runs. The escapes test it by identity against
		// the static maps to pick the start or switch value.
		Map currentSet = null;        
		// ii also advances inside the escape branch, so each escape consumes two bytes in one pass
		// of the loop.
		for(int ii = 0; ii < in.length; ii++) {
			// Every case that falls through to out.add sets b; any other case throws or continues,
			// so a null is never added.
			Byte b = null;
			if(in[ii] == (byte)'{') {
				// The pre-increment moves ii to the escape's second byte. A lone trailing '{'
				// fails: with "{B{", ii becomes 3, which equals the length of 3.
				if(in.length <= ++ii)
					throw new IllegalArgumentException("Invalid end character: {");

				switch(in[ii]) {
				// "{{" emits 91, the set B value for a literal '{'. It is allowed only in set B,
				// because a bare '{' byte always starts an escape and can never reach the map
				// lookup.
				case (byte)'{':
					if(currentSet == codeSetB) {
						b = Byte.valueOf((byte)91);
					} else {
						throw new IllegalArgumentException("Invalid code.");
					}
					break;
				// Shift emits 98 but does not change currentSet, so the following byte is still
				// looked up in the current map.
				case (byte) 'S':
					if(currentSet == codeSetA || currentSet == codeSetB) {
						b = Byte.valueOf((byte)98);
					} else {
						throw new IllegalArgumentException("Invalid start code.");
					}
					break;
				// FNC1 is accepted in any active set, including C, and emits 102.
				case (byte) '1':
					if(currentSet == null) {
						throw new IllegalArgumentException("Invalid start code.");
					} else {
						b = Byte.valueOf((byte)102);
					}
					break;
				// FNC2 (97) and FNC3 (96) are allowed only while set A or B is active.
				case (byte)'2':
					if(currentSet == codeSetA || currentSet == codeSetB) {
						b = Byte.valueOf((byte)97);
					} else {
						throw new IllegalArgumentException("Invalid start code.");
					}
					break;
				case (byte)'3':
					if(currentSet == codeSetA || currentSet == codeSetB) {
						b = Byte.valueOf((byte)96);
					} else {
						throw new IllegalArgumentException("Invalid start code.");
					}
					break;
				// With no active set this emits 103 to start in A; from B or C it emits 101 to
				// switch. Choosing A while A is already active throws.
				case (byte) 'A':
					if(currentSet == codeSetA) {
						throw new IllegalArgumentException("Start code is already A");
					} else if (currentSet == codeSetB || currentSet == codeSetC ) {
						b = Byte.valueOf((byte)101);
					} else {
						b = Byte.valueOf((byte)103);
					}
					// The set is reassigned only after the value is chosen, because the choice
					// depends on the previous set.
					currentSet = codeSetA;
					break;
				// This mirrors the A case: 104 starts in B, and 100 switches to B from A or C.
				case (byte) 'B':
					if(currentSet == codeSetB) {
						throw new IllegalArgumentException("Start code is already B");
					} else if (currentSet == codeSetA || currentSet == codeSetC ) {
						b = Byte.valueOf((byte)100);
					} else {
						b = Byte.valueOf((byte)104);
					}
					currentSet = codeSetB;					
					break;
				// 105 starts in C, and 99 switches to C from A or B.
				case (byte)'C':
					if(currentSet == codeSetC) {
						throw new IllegalArgumentException("Start code is already C");
					} else {
						if (currentSet == codeSetA || currentSet == codeSetB ) {
							b = Byte.valueOf((byte)99);
						} else {
							b = Byte.valueOf((byte)105);
						}
					}
					currentSet = codeSetC;
					break;
				// FNC4 uses a different value in each set, 101 in A and 100 in B. It throws in C
				// and when no set is active.
				case (byte) '4':
					if(currentSet == codeSetA) {
						b = Byte.valueOf((byte)101);
					} else if(currentSet == codeSetB) {
						b = Byte.valueOf((byte)100);
					} else {
						throw new IllegalArgumentException("Invalid code.");
					} 
				break;
				// This continue belongs to the for loop, so the unknown escape's two bytes produce
				// no output. Because the set may still be null, a later data byte then fails with
				// "No corresponding value".
				default:
					// Unknown escape: emit nothing
					continue;
				}
			} else if (ii < 2) {
				throw new IllegalArgumentException("Invalid start code.");
			} else if (currentSet!= null && currentSet.containsKey(in[ii])) {
				b = ((Byte)currentSet.get(in[ii]));
			}else {
				throw new IllegalArgumentException(String.format("No corresponding value: %02x", in[ii]));
			}
			out.add(b);
		}
		// This is appended after every input, so the output always has one more element than the
		// number of values emitted by the loop.
		out.add(Byte.valueOf((byte)103));
		// The list is unboxed into a primitive array of the same length, which is what callers
		// receive.
		byte[] _out = new byte[out.size()];
		for (int ii = 0; ii < _out.length; ii++) {
			_out[ii] = ((Byte)out.get(ii)).byteValue();	
		};
		return _out;
	}
}
