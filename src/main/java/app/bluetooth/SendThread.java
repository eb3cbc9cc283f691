/*
 * Writes one caller-supplied buffer at a time to the manager's output stream in chunks. sendData
 * arms a job under manager.sendLock and clears complete. run idles at minimum priority, polling
 * every millisecond, and raises to normal priority while a job is pending. A write failure
 * disconnects the manager, stores error -12 in lastError and marks the job complete. Callers poll
 * isComplete, then read lastError.
 */
package app.bluetooth;

import app.imaging.Logger;
import printer.core.PrinterException;

public final class SendThread extends Thread {


		public final BluetoothConnection2 manager;
		/**
		 * True means idle; it starts true so the thread idles until sendData arms a job.
		 */
		public boolean complete;
		public int sentSize;
		public byte[] data;
		public PrinterException lastError = null;
		/**
		 * sendData resets this to 0; each write starts at dataOffset + sentSize.
		 */
		public int dataOffset;
		public int dataLength;

	public SendThread(BluetoothConnection2 manager) {
		this.manager = manager;
	    setPriority(MIN_PRIORITY);
		complete = true;
		sentSize = 0;
	}

    public final boolean isComplete() {
	    synchronized (manager.sendLock) {
	       return complete;
	    }
    }

	/**
	 * Sets complete.
	 */
	public final void setComplete() {
		synchronized (manager.sendLock) {
			complete = true;
			Logger.prepare();Logger.log("SendThread", "mComplete = " + complete, 3);
		}
	}

	/**
	 * Sets the data to send.
	 * 
	 * @param data
	 *            the data.
	 * @param length
     *            the length of data.
	 */
	public final void sendData(byte[] data, int length) {
	    synchronized (manager.sendLock) {
		Logger.prepare();Logger.log("SendThread", "size="+length, 3);
		Logger.prepare();Logger.log("SendThread", "SendData:"+Logger.toHex(data), 6);
		this.data = data;
		this.dataOffset = 0;
		this.dataLength = length;
		lastError = null;
		sentSize = 0;
		complete = false;
	    }
	}

	@Override
	public final void run() {
		Logger.prepare();Logger.trace(0,"SendThread");
		while (manager.enabled) {
			
			/*
			 * Increases thread priority while transmitting data.
			 */
			if (isComplete()) {
				if (getPriority() > MIN_PRIORITY) {
					setPriority(MIN_PRIORITY);
				}
				try {
					Thread.sleep(1);
				} catch (InterruptedException ignored) {
				}
				continue;
			} else {				
				if (getPriority() < Thread.NORM_PRIORITY) {
					setPriority(Thread.NORM_PRIORITY);
				}
			}
			
			// Completion is detected on the pass after the last write; a zero-length job completes
			// immediately.
			if (sentSize >= dataLength) {
				Logger.prepare();Logger.log("SendThread", "setmComplete(true)", 3);
				setComplete();
				continue;
			}
			// Example: a 3000-byte job goes out as 1320, 1320 and then 360 bytes.
			int sendSize = (dataLength - sentSize > 1320) ? 1320
					: dataLength - sentSize;
			
			try {				
				Logger.prepare();Logger.log("SendThread", "write", 3);
				manager.outputStream.write(data, dataOffset + sentSize,
						sendSize);
				Logger.prepare();Logger.log("SendThread", "write sendSize="+sendSize, 3);
				manager.outputStream.flush();
				Logger.prepare();Logger.write("SendThread", "flush end", 3);
				// sentSize advances only after the flush succeeds.
				sentSize += sendSize;
				Logger.prepare();Logger.write("SendThread", "sendTotalSize="+sentSize, 3);
			} catch (Exception e) {
				Logger.log("SendThread", "Send data failed.\n" + e.getMessage(), 8);
				manager.disconnect();
				lastError = new PrinterException(-12, "Port is closed.");
				setComplete();
			}
		}
		Logger.trace(1,"SendThread");
	}
}
