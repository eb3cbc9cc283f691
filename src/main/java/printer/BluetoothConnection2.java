/*
 * Bluetooth connection to a printer that sends data through a background task and reads replies
 * from the socket. reconnect tears down any old socket, runs a ConnectRunnable on a separate
 * thread and waits for it. On success that runnable calls attachSocket, which fills in the socket,
 * the streams and the remote address. send runs a SendTask on the base class's single-thread
 * executor and waits up to timeoutMillis, turning each outcome into a return or an exception.
 * isConnected only checks whether a socket is attached.
 */
package printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.printer.PrinterException;
import barcode.FileLogger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class BluetoothConnection2 extends BluetoothConnectionBase {
	/**
	 * 送資料子，也是連接本體
	 */
	public static final int DEFAULT_FLAGS = 0;// bluetooth
	public final boolean secure;
	/**
	 * Set by attachSocket and cleared by disconnect; isConnected reads connection state from it.
	 */
	public BluetoothSocket socket = null;
	public BufferedOutputStream outputStream = null;// 送資料用流
	public InputStream inputStream = null;// 收資料用流
	/**
	 * Filled from the remote device by attachSocket; until then getAddress2 reports an empty
	 * string.
	 */
	public String address = null;

	public BluetoothConnection2(Context context, boolean secure) {
		super(context);
		this.secure = secure;
	}

	/*
	 * Implementation of common methods.
	 */
	@Override
	public void send(byte[] data, boolean reset) throws IOException, PrinterException {
		// Cleared before each send so that a stop requested during an earlier timed-out send does
		// not cut this one short.
		this.forceStopFlag = false;
		Callable<SendResult> task = new SendTask(this, data, reset, DEFAULT_FLAGS);
		FutureTask<SendResult> f = new FutureTask<>(task);
		this.executor.execute(f);

		try {
			// Blocks the caller until the task finishes or the timeout passes; with the default of
			// 10_000 that is at most ten seconds.
			SendResult result = f.get(this.timeoutMillis, TimeUnit.MILLISECONDS);
			this.forceStopFlag = false;
			if (result == SendResult.FAIL) {
				String reason = "Failed to send data!";
				throw new IOException(reason);
			} else if (result == SendResult.CANCELED) {
				String reason = "Function is canceled.";
				throw new PrinterException(reason);
			}
		} catch (TimeoutException e) {
			// The flag makes the task stop at its next block boundary, and cancel(true) also
			// interrupts the worker thread.
			this.forceStopFlag = true;
			f.cancel(true);
			String reason = "Write timeout(" + this.timeoutMillis + ")! " + e.getMessage();
			FileLogger.error("f", this.getAddress2(), reason);
			throw new PrinterException(reason);
		} catch (InterruptedException | ExecutionException | IOException e) {
			f.cancel(true);
			String reason = "Failed to send data! " + e.getMessage();
			FileLogger.error("f", this.getAddress2(), reason);
			throw new IOException(reason);
		}
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		// Blocks until bytes arrive, then returns how many were read, or -1 at end of stream.
		return inputStream.read(buffer, 0, buffer.length);
	}

	@Override
	public String getAddress2() {
		return this.address == null ? "" : this.address;
	}

	@Override
	public void close() throws IOException {
		FileLogger.info("f", this.address, "Close bluetooth controller.");
		// shutdownNow interrupts a send in progress, and after it the executor accepts no new send
		// tasks.
		if (!this.executor.isShutdown()) {
			this.executor.shutdownNow();
		}
		this.disconnect();
	}

	@Override
	public boolean reconnect() {
		// Clean up previous Bluetooth socket.
		if (socket != null)
			try {
				// A failed close is only logged; disconnect still clears the socket in its finally
				// blocks, so a new socket can attach.
				this.disconnect();
			} catch (IOException e) {
				String message = "Failed to clean up previous socket. Ignore it.";
				FileLogger.error("f", this.address, message);
			}

		// Build a new Bluetooth connection.
		FileLogger.info("f", this.address, "Bluetooth reconnection is started ---------------------");
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		Runnable r = new ConnectRunnable(btAdapter, this, this.getAddress2(), this.secure);
		// A connect thread still running from an earlier call is reused rather than started twice,
		// and the join below waits for it.
		if (this.connectThread == null || !this.connectThread.isAlive()) {
			this.connectThread = new java.lang.Thread(r, "connect by bluetooth");
			this.connectThread.start();
		}

		// Wait until connection finish.
		try {
			this.connectThread.join();
		} catch (InterruptedException e) {
			String message = "Reconnection wait is interrupted! " + e;
			FileLogger.warn("f", this.address, message);
		}
		FileLogger.info("f", this.address, "--------------------- Bluetooth reconnection is finished.");
		// Success is judged by whether the runnable attached a socket, not by how the thread
		// ended.
		return this.isConnected();
	}

	@Override
	public boolean isConnected() {
		return socket != null;
	}

	public final synchronized void disconnect() throws IOException {
		FileLogger.info("f", this.address, "Clean up bluetooth connection.");
		// Each close sits in a finally block. If an earlier close throws, the later streams and
		// the socket are still closed and the field is still cleared.
		if (socket != null) {
			try {
				outputStream.close();
			} finally {
				try {
					inputStream.close();
				} finally {
					try {
						socket.close();
					} finally {
						socket = null;
					}
				}
			}
		}
	}

	public final void attachSocket(BluetoothSocket socket) throws IOException {
		// Refuses to replace a live socket; callers must disconnect first.
		if (this.socket != null) {
			throw new IOException("Connection already exists!");
		}
		this.socket = socket;
		// The 1024-byte buffer matches the block size that SendTask writes and flushes per step.
		outputStream = new BufferedOutputStream(socket.getOutputStream(), 1024);
		inputStream = socket.getInputStream();
		address = this.socket.getRemoteDevice().getAddress();
	}
}
