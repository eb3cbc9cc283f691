/*
 * Printer reached over Bluetooth, created from a device address. The constructor throws
 * PrinterException unless the device has an enabled Bluetooth adapter, the address is well formed
 * and a context is given. Any constructed instance therefore has a checked address, with validated
 * set to true.
 */
package printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.printer.PrinterException;
import app.printer.PrinterModel2;
import barcode.FileLogger;
import device.PrinterBase;

import java.util.Locale;
import java.util.UUID;

public final class BluetoothPrinter extends PrinterBase {
	/**
	 * 用藍芽連接的印表機
	 */
	// Connection info
	public final boolean validated;
	public final String address;
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

	// Bluetooth adapter
	public final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

	public BluetoothPrinter(String address, Context context) throws PrinterException {
		super(context, PrinterModel2.PRN_MODEL_MP_A40);
		/*
		 * Bluetooth connection initialization.
		 */
		if (bluetoothAdapter == null) {
			String reason = "This device does not support Bluetooth!";
			throw new PrinterException(reason);
		}
		if (!bluetoothAdapter.isEnabled()) {
			String reason = "Bluetooth is not enabled!";
			throw new PrinterException(reason);
		}

		/*
		 * Parameter validation.
		 */
		String TAG = "d";
		FileLogger.info(TAG, address, "Check parameter validity:");
		FileLogger.info(TAG, address, "Address = ".concat(address));

		boolean isValid = true;
		// A colon-separated MAC address is six two-digit groups joined by five colons, so 6*2+5 =
		// 17 characters.
		if (address.length() != 17) {
			isValid = false;
			FileLogger.error(TAG, address, "Address length is invalid!");
		} else {
			String[] temp = address.split(":");
			// Upper-casing first lets lower-case hex digits pass the platform check, which expects
			// upper case.
			if (temp.length != 6 || !BluetoothAdapter.checkBluetoothAddress(address.toUpperCase(Locale.US))) {
				isValid = false;
				FileLogger.error(TAG, address, "Address format is invalid!");
			}
		}

		if (isValid) {
			// The context is checked only after the address has passed.
			if (context == null) {
				String reason = "Context is null!";
				throw new PrinterException(reason);
			}
			this.address = address;
			this.validated = true;
		} else {
			String reason = "Address or port number is invalid!";
			throw new PrinterException(reason);
		}
	}
}
