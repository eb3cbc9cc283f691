/*
 * Validates a printer address while building the config. After logging the inputs, every character
 * of the address is checked against an allowed set. The first character outside that set is logged
 * and raises PrinterException before any field is assigned.
 */
package printer;

import android.content.Context;

import app.printer.PrinterException;
import app.printer.PrinterModel2;
import barcode.FileLogger;
import base.PrinterBase;

import java.util.HashSet;

public final class AddressConfig extends PrinterBase {

    public final String logTag = AddressConfig.class.getSimpleName();

    public final int portNumber;
    public final String address;

    public AddressConfig(String address, int portNumber, Context context) throws PrinterException {
        // Every address config passes the same fixed model to PrinterBase.
        super(context, PrinterModel2.PRN_MODEL_MP_A40);

        FileLogger.info(logTag, address, "Check parameter validity:");
        FileLogger.info(logTag, address, "Address = ".concat(address));
        FileLogger.info(logTag, address, "Port = " + portNumber);
        // The address may only contain digits, letters and the characters below.
        char[] validSpecialChars = new char[]{'.', '_', '/', '-'};
        // The loops add 10 digits, 26 upper-case letters, 26 lower-case letters and the 4
        // separators, 66 characters in all.
        HashSet<Character> validCharSet = new HashSet();

        for (char i = 0; i < 10; ++i) {
            char numericChar = (char) (48 + i);
            validCharSet.add(numericChar);
        }

        for (char i = 0; i < 26; ++i) {
            char upperCaseChar = (char) (65 + i);
            char lowerCaseChar = (char) (97 + i);
            validCharSet.add(upperCaseChar);
            validCharSet.add(lowerCaseChar);
        }

        for (char validSpecialChar : validSpecialChars) {
            validCharSet.add(validSpecialChar);
        }

        char[] charArray = address.toCharArray();
        char[] chars = charArray;
        int length = charArray.length;

        for (int index = 0; index < length; ++index) {
            char c = chars[index];
            if (!validCharSet.contains(c)) {
                FileLogger.error(logTag, address, "Invalid character: " + c);
                throw new PrinterException("Address or port number is invalid!");
            }
        }

        // Fields are set only after the whole address has passed. The port is stored as given.
        this.address = address;
        this.portNumber = portNumber;
    }
}
