/*
 * Writes a byte array to a printer connection in blocks of up to 1024 bytes and runs on the
 * connection's executor. mode picks the transport: 0 for Bluetooth, 1 for USB and any other value
 * for WiFi, and the connection is cast to the matching class. Before each block the loop checks
 * the connection's resetFlag, which counts only when reset is true, and its forceStopFlag, so
 * another thread can end a send between blocks. A write error gives FAIL and a reset gives
 * CANCELED. Finishing or a force stop gives SUUCESS.
 */
package printer;

import barcode.FileLogger;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

public final class SendTask implements Callable<SendResult> {
	/**
	 * 發送資料
	 */
	// Common input parameters
	public final byte[] data;
	public final boolean reset;
	/**
	 * Must match the runtime type of connection, or the cast in sendData fails.
	 */
	public final int mode;

	public final BluetoothConnectionBase connection;

	public SendTask(BluetoothConnectionBase connection, byte[] data, boolean reset, int mode) {
		this.mode = mode;
		this.connection = connection;
		this.data = data;
		this.reset = reset;
	}

	public final SendResult sendData() {
		switch (this.mode) {
			case 0:{
				BluetoothConnection2 c = (BluetoothConnection2)this.connection;

				/*
				 * Bluetooth implementation.
				 */
				try {
					int blockSize = 1024;
					int sentDataSize = 0;

					byte[] all = this.data;
					// For 2500 bytes: 0+1024 < 2500 writes 1024, and 1024+1024 < 2500 writes
					// another 1024. Then 2048+1024 is not below 2500, so the last 452 bytes go out
					// and the loop ends. An empty array skips the loop and reports success.
					while (sentDataSize < all.length) {
						if (this.reset && c.resetFlag) {
							String msg = "Reset flag is true, stop sending." +
									"(send data size=" + sentDataSize + ")";
							FileLogger.warn("f", c.getAddress2(), msg);
							return SendResult.CANCELED;
						} else if (c.forceStopFlag) {
							String msg = "Force stop sending." +
									"(send data size=" + sentDataSize + ")";
							FileLogger.debug("f", c.getAddress2(), msg);
							// Leaving the loop here still returns SUUCESS below.
							break;
						}

						int next = sentDataSize;
						if (sentDataSize + blockSize < all.length) {
							c.outputStream.write(all, sentDataSize, 1024);
							c.outputStream.flush();
							next = sentDataSize + blockSize;
						} else {
							c.outputStream.write(all, sentDataSize, all.length - sentDataSize);
							c.outputStream.flush();
							next = all.length;
						}
						sentDataSize = next;
					}

					return SendResult.SUUCESS;
				} catch (IOException e) {
					FileLogger.error("f", c.getAddress2(), "Send failed: " + e);
					return SendResult.FAIL;
				}
			}
			case 1:{
				UsbTransport c = (UsbTransport)this.connection;
				
				/*
				 * USB implementation.
				 */
				FileLogger.info("h", c.getAddress2(), "Total data size: " + this.data.length);
				int blockSize = 1024;
				int sentDataSize = 0;
				while (true) {
					if (sentDataSize >= this.data.length) {
						String sendMsg = this.data.length + " bytes had been sent.";
						FileLogger.info("h", c.getAddress2(), sendMsg);
						break;
					}
					// The block ends at the next 1024-byte boundary or at the end of the data,
					// whichever comes first.
					byte[] blockData = Arrays.copyOfRange(
							this.data,
							sentDataSize,
							sentDataSize + blockSize < this.data.length ?
									sentDataSize + blockSize : this.data.length
					);
					sentDataSize += blockData.length;
					if (reset && c.resetFlag) {
						String msg = "Reset flag is true, stop sending." +
								"(send data size=" + sentDataSize + ")";
						FileLogger.warn("h", c.getAddress2(), msg);
						return SendResult.CANCELED;
					} else if (c.forceStopFlag) {
						String msg = "Force stop sending." +
								"(send data size=" + sentDataSize + ")";
						FileLogger.debug("h", c.getAddress2(), msg);
						break;
					}

					int transferred = c.connection.bulkTransfer(c.writeEndpoint, blockData, blockData.length, c.timeoutMillis);
					// A negative count from bulkTransfer is treated as a failed transfer.
					if (transferred < 0) {
						FileLogger.error("h", c.getAddress2(), "Send failed: bulkTransfer returned " + transferred);
						return SendResult.FAIL;
					}
					// A short write sends the rest of the block on the next pass.
					sentDataSize -= blockData.length - transferred;
					FileLogger.info("h", c.getAddress2(), "Data " + transferred + " bytes sent.");
				}
				return SendResult.SUUCESS;
			}
			default:{
				WifiTransport c = (WifiTransport)this.connection;
				
				/*
				 * WiFi implementation.
				 */
				try {
					int blockSize = 1024;
					int sentDataSize = 0;
					while (sentDataSize < this.data.length) {
						if (this.reset && c.resetFlag) {
							String msg = "Reset flag is true, stop sending." +
									"(send data size=" + sentDataSize + ")";
							FileLogger.warn("k", c.getAddress2(), msg);
							return SendResult.CANCELED;
						} else if (c.forceStopFlag) {
							String msg = "Force stop sending." +
									"(send data size=" + sentDataSize + ")";
							FileLogger.debug("k", c.getAddress2(), msg);
							// A force stop here returns at once instead of breaking out, with the
							// same SUUCESS result.
							return SendResult.SUUCESS;
						}

						int next = sentDataSize;
						if (sentDataSize + blockSize < this.data.length) {
							c.output.write(this.data, sentDataSize, 1024);
							c.output.flush();
							next = sentDataSize + blockSize;
						} else {
							c.output.write(this.data, sentDataSize, this.data.length - sentDataSize);
							c.output.flush();
							next = this.data.length;
						}
						sentDataSize = next;
					}
					FileLogger.info("k", c.getAddress2(), this.data.length + " bytes had been sent.");
					return SendResult.SUUCESS;
				} catch (IOException e) {
					FileLogger.error("k", c.getAddress2(), "Send failed: " + e);
					return SendResult.FAIL;
				}
			}
		}
	}

	@Override
	public SendResult call() {
		// Every mode runs the same sendData, which switches on mode itself.
		switch (this.mode) {
			case 0:{
				return this.sendData();
			}
			case 1:{
				return this.sendData();
			}
			default:{
				return this.sendData();
			}
		}
	}
}
