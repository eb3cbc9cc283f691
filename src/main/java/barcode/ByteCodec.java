/*
 * Translates a byte string into a sequence of small code values using one fixed table, then
 * appends the value 47 as the final element. The table is built once in the static initializer and
 * has an entry for every byte from 0 to 127. Digits, upper-case letters and seven other characters
 * (space, '$', '%', '+', '-', '.', '/') map to one code each in the range 0 to 42. Every other
 * entry is empty, so those bytes disappear from the output without error. Bytes with no entry make
 * encode throw; in Java's signed byte these are the values 0x80 to 0xFF.
 */
package barcode;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ByteCodec
{
	/**
	 * Keys are boxed Byte values 0 to 127 and values are arrays holding zero or one code. The
	 * static block fills it completely during class initialization, so it is full before encode
	 * can run.
	 */
	public static final HashMap encodeTable;

	public ByteCodec()
	{
	}

	/**
	 * Builds the result in two passes. The first expands each input byte into its table codes. The
	 * second copies the collected codes, plus the trailing 47, into a primitive array of exactly
	 * the needed length.
	 */
	public static byte[] encode(byte input[])
	{
		// A growable list is used because the output length is unknown until every entry has been
		// read: an empty entry adds nothing and a one-code entry adds one.
		ArrayList output = new ArrayList();
		byte bytes[];
		// A null input fails here with a NullPointerException, before any lookup.
		int i = (bytes = input).length;
		for (int j = 0; j < i; j++)
		{
			byte value = bytes[j];
			// This check is what keeps the get below from returning null. For example, byte 0x80
			// boxes to -128, which is not a key, and the message reads "No corresponding value:
			// 80".
			if (!encodeTable.containsKey(Byte.valueOf(value)))
				throw new IllegalArgumentException(String.format("No corresponding value: %02x", new Object[] {
					Byte.valueOf(value)
				}));
			byte codes[];
			int k = (codes = (byte[])encodeTable.get(Byte.valueOf(value))).length;
			// For an empty entry this loop runs zero times, which is how unmapped characters are
			// dropped.
			for (int m = 0; m < k; m++)
			{
				byte code = codes[m];
				output.add(Byte.valueOf(code));
			}

		}

		// The closing 47 is added directly rather than looked up, so it is always last and appears
		// exactly once, even for empty input, where the result is {47}.
		output.add(Byte.valueOf((byte)47));
		// Unboxes into the returned array. For example, "A1" (bytes 65, 49) becomes {10, 1, 47},
		// and "a1" becomes {1, 47} because 'a' maps to nothing.
		byte result[] = new byte[output.size()];
		i = result.length;
		for (int l = 0; l < i; l++)
			result[l] = ((Byte)output.get(l)).byteValue();

		return result;
	}

	/**
	 * Runs once when the class is first used. It inserts every key from 0 to 127 in ascending
	 * order, so each byte in that range has exactly one entry.
	 */
	static 
	{
		// Filled alongside encodeTable but never read
		HashMap charTable = new HashMap();
		encodeTable = new HashMap();
		// Bytes 0 to 31 all map to empty arrays, including tab (9), line feed (10), form feed (12)
		// and carriage return (13), so whitespace other than space is dropped.
		encodeTable.put(Byte.valueOf((byte)0), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)1), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)2), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)3), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)4), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)5), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)6), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)7), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)8), new byte[0]);
		charTable.put("\t", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)9), new byte[0]);
		charTable.put("\n", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)10), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)11), new byte[0]);
		charTable.put("\f", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)12), new byte[0]);
		charTable.put("\r", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)13), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)14), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)15), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)16), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)17), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)18), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)19), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)20), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)21), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)22), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)23), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)24), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)25), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)26), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)27), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)28), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)29), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)30), new byte[0]);
		encodeTable.put(Byte.valueOf((byte)31), new byte[0]);
		charTable.put(" ", new byte[] {
			38
		});
		// Space (32) is the only character below '$' that produces a code.
		encodeTable.put(Byte.valueOf((byte)32), new byte[] {
			38
		});
		charTable.put("!", new byte[0]);
		// Bytes 33 to 35 map to nothing.
		encodeTable.put(Byte.valueOf((byte)33), new byte[0]);
		charTable.put("\"", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)34), new byte[0]);
		charTable.put("#", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)35), new byte[0]);
		charTable.put("$", new byte[] {
			39
		});
		// '$' gives 39 but '%' gives 42, so code order does not follow byte order in this range.
		encodeTable.put(Byte.valueOf((byte)36), new byte[] {
			39
		});
		charTable.put("%", new byte[] {
			42
		});
		encodeTable.put(Byte.valueOf((byte)37), new byte[] {
			42
		});
		charTable.put("&", new byte[0]);
		// Bytes 38 to 42 map to nothing, although 42 is also a code value that '%' produces.
		encodeTable.put(Byte.valueOf((byte)38), new byte[0]);
		charTable.put("'", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)39), new byte[0]);
		charTable.put("(", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)40), new byte[0]);
		charTable.put(")", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)41), new byte[0]);
		charTable.put("*", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)42), new byte[0]);
		charTable.put("+", new byte[] {
			41
		});
		// '+' (43) gives 41; ',' (44) on the next lines maps to nothing.
		encodeTable.put(Byte.valueOf((byte)43), new byte[] {
			41
		});
		charTable.put(",", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)44), new byte[0]);
		charTable.put("-", new byte[] {
			36
		});
		// '-' and '.' take codes 36 and 37, just after the letters, and '/' below takes 40.
		encodeTable.put(Byte.valueOf((byte)45), new byte[] {
			36
		});
		charTable.put(".", new byte[] {
			37
		});
		encodeTable.put(Byte.valueOf((byte)46), new byte[] {
			37
		});
		charTable.put("/", new byte[] {
			40
		});
		// Input byte 47 encodes to 40, so no input byte ever produces the value 47 that encode
		// appends at the end.
		encodeTable.put(Byte.valueOf((byte)47), new byte[] {
			40
		});
		charTable.put("0", new byte[] {
			0
		});
		// Digits 48 to 57 map to code = byte - 48; for example '7' (55) gives 7.
		encodeTable.put(Byte.valueOf((byte)48), new byte[] {
			0
		});
		charTable.put("1", new byte[] {
			1
		});
		encodeTable.put(Byte.valueOf((byte)49), new byte[] {
			1
		});
		charTable.put("2", new byte[] {
			2
		});
		encodeTable.put(Byte.valueOf((byte)50), new byte[] {
			2
		});
		charTable.put("3", new byte[] {
			3
		});
		encodeTable.put(Byte.valueOf((byte)51), new byte[] {
			3
		});
		charTable.put("4", new byte[] {
			4
		});
		encodeTable.put(Byte.valueOf((byte)52), new byte[] {
			4
		});
		charTable.put("5", new byte[] {
			5
		});
		encodeTable.put(Byte.valueOf((byte)53), new byte[] {
			5
		});
		charTable.put("6", new byte[] {
			6
		});
		encodeTable.put(Byte.valueOf((byte)54), new byte[] {
			6
		});
		charTable.put("7", new byte[] {
			7
		});
		encodeTable.put(Byte.valueOf((byte)55), new byte[] {
			7
		});
		charTable.put("8", new byte[] {
			8
		});
		encodeTable.put(Byte.valueOf((byte)56), new byte[] {
			8
		});
		charTable.put("9", new byte[] {
			9
		});
		encodeTable.put(Byte.valueOf((byte)57), new byte[] {
			9
		});
		charTable.put(":", new byte[0]);
		// Bytes 58 to 64 (':' through '@') map to nothing.
		encodeTable.put(Byte.valueOf((byte)58), new byte[0]);
		charTable.put(";", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)59), new byte[0]);
		charTable.put("<", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)60), new byte[0]);
		charTable.put("=", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)61), new byte[0]);
		charTable.put(">", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)62), new byte[0]);
		charTable.put("?", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)63), new byte[0]);
		charTable.put("@", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)64), new byte[0]);
		charTable.put("", new byte[] {
			10
		});
		// Upper-case letters 65 to 90 map to code = byte - 55, giving 10 to 35; for example 'Z'
		// (90) gives 35.
		encodeTable.put(Byte.valueOf((byte)65), new byte[] {
			10
		});
		charTable.put("", new byte[] {
			11
		});
		encodeTable.put(Byte.valueOf((byte)66), new byte[] {
			11
		});
		charTable.put("", new byte[] {
			12
		});
		encodeTable.put(Byte.valueOf((byte)67), new byte[] {
			12
		});
		charTable.put("", new byte[] {
			13
		});
		encodeTable.put(Byte.valueOf((byte)68), new byte[] {
			13
		});
		charTable.put("", new byte[] {
			14
		});
		encodeTable.put(Byte.valueOf((byte)69), new byte[] {
			14
		});
		charTable.put("", new byte[] {
			15
		});
		encodeTable.put(Byte.valueOf((byte)70), new byte[] {
			15
		});
		charTable.put("", new byte[] {
			16
		});
		encodeTable.put(Byte.valueOf((byte)71), new byte[] {
			16
		});
		charTable.put("", new byte[] {
			17
		});
		encodeTable.put(Byte.valueOf((byte)72), new byte[] {
			17
		});
		charTable.put("", new byte[] {
			18
		});
		encodeTable.put(Byte.valueOf((byte)73), new byte[] {
			18
		});
		charTable.put("", new byte[] {
			19
		});
		encodeTable.put(Byte.valueOf((byte)74), new byte[] {
			19
		});
		charTable.put("", new byte[] {
			20
		});
		encodeTable.put(Byte.valueOf((byte)75), new byte[] {
			20
		});
		charTable.put("", new byte[] {
			21
		});
		encodeTable.put(Byte.valueOf((byte)76), new byte[] {
			21
		});
		charTable.put("", new byte[] {
			22
		});
		encodeTable.put(Byte.valueOf((byte)77), new byte[] {
			22
		});
		charTable.put("", new byte[] {
			23
		});
		encodeTable.put(Byte.valueOf((byte)78), new byte[] {
			23
		});
		charTable.put("", new byte[] {
			24
		});
		encodeTable.put(Byte.valueOf((byte)79), new byte[] {
			24
		});
		charTable.put("", new byte[] {
			25
		});
		encodeTable.put(Byte.valueOf((byte)80), new byte[] {
			25
		});
		charTable.put("", new byte[] {
			26
		});
		encodeTable.put(Byte.valueOf((byte)81), new byte[] {
			26
		});
		charTable.put("", new byte[] {
			27
		});
		encodeTable.put(Byte.valueOf((byte)82), new byte[] {
			27
		});
		charTable.put("", new byte[] {
			28
		});
		encodeTable.put(Byte.valueOf((byte)83), new byte[] {
			28
		});
		charTable.put("", new byte[] {
			29
		});
		encodeTable.put(Byte.valueOf((byte)84), new byte[] {
			29
		});
		charTable.put("", new byte[] {
			30
		});
		encodeTable.put(Byte.valueOf((byte)85), new byte[] {
			30
		});
		charTable.put("", new byte[] {
			31
		});
		encodeTable.put(Byte.valueOf((byte)86), new byte[] {
			31
		});
		charTable.put("", new byte[] {
			32
		});
		encodeTable.put(Byte.valueOf((byte)87), new byte[] {
			32
		});
		charTable.put("", new byte[] {
			33
		});
		encodeTable.put(Byte.valueOf((byte)88), new byte[] {
			33
		});
		charTable.put("", new byte[] {
			34
		});
		encodeTable.put(Byte.valueOf((byte)89), new byte[] {
			34
		});
		charTable.put("", new byte[] {
			35
		});
		encodeTable.put(Byte.valueOf((byte)90), new byte[] {
			35
		});
		charTable.put("[", new byte[0]);
		// Bytes 91 to 96 map to nothing.
		encodeTable.put(Byte.valueOf((byte)91), new byte[0]);
		charTable.put("\\", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)92), new byte[0]);
		charTable.put("]", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)93), new byte[0]);
		charTable.put("^", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)94), new byte[0]);
		charTable.put("_", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)95), new byte[0]);
		charTable.put("`", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)96), new byte[0]);
		charTable.put("", new byte[0]);
		// Lower-case bytes 97 to 122 all map to empty arrays. Lower-case letters are dropped
		// rather than sharing the upper-case codes.
		encodeTable.put(Byte.valueOf((byte)97), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)98), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)99), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)100), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)101), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)102), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)103), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)104), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)105), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)106), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)107), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)108), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)109), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)110), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)111), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)112), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)113), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)114), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)115), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)116), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)117), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)118), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)119), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)120), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)121), new byte[0]);
		charTable.put("", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)122), new byte[0]);
		charTable.put("{", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)123), new byte[0]);
		charTable.put("|", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)124), new byte[0]);
		charTable.put("}", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)125), new byte[0]);
		charTable.put("~", new byte[0]);
		encodeTable.put(Byte.valueOf((byte)126), new byte[0]);
		// 127 is the highest key, so no negative byte value has an entry.
		encodeTable.put(Byte.valueOf((byte)127), new byte[0]);
	}
}
