/*
 * Opens an RFCOMM socket to the device at the given address and, once connected, hands it to the
 * connection through attachSocket. It runs on the connection's connect thread, which reconnect
 * joins. A failure leaves the connection without a socket, so reconnect reports false.
 */
package printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import barcode.FileLogger;

import java.io.IOException;
import java.util.Locale;

public final class ConnectRunnable implements Runnable {
	public static final String TAG = SocketConnectTask.class.getSimpleName();
	// Connection variables
	public final String address;
	public final boolean secure;
	// Bluetooth variables
	public final BluetoothAdapter adapter;
	public BluetoothSocket socket;
	public final BluetoothConnection2 connection;

	public ConnectRunnable(BluetoothAdapter adapter, BluetoothConnection2 connection, String address, boolean useSecure) {
		this.adapter = adapter;
		this.connection = connection;
		this.address = address;
		this.secure = useSecure;
	}

	@Override
	public void run() {
		// Connect to device by Bluetooth SPP protocol
		String uuid = address.toUpperCase(Locale.US);
		BluetoothDevice device = adapter.getRemoteDevice(uuid);
		socket = null;
		try {
			// The secure flag picks an authenticated socket or an insecure one, both to the same
			// service UUID.
			socket = secure
				? device.createRfcommSocketToServiceRecord(BluetoothPrinter.SPP_UUID)
				: device.createInsecureRfcommSocketToServiceRecord(BluetoothPrinter.SPP_UUID);
			java.lang.Thread.sleep(500L);
			socket.connect();// connectThread 阻塞中
			connection.attachSocket(socket);

			FileLogger.info(TAG, address, "Connection established successfully.");
		} catch (IOException | InterruptedException e) {
			FileLogger.error(TAG, address, "Failed to build bluetooth connection: " + e);
			// A socket that was created but failed to connect or attach is closed here, and errors
			// from that close are ignored.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
