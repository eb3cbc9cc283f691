/*
 * Manages the receive side and request/response timing of a printer connection, leaving the
 * transport to subclasses through the abstract write, send and transmit methods. Incoming bytes
 * sit in ringBuffer, which has two read cursors: the main one (readIndex, wrapped) and an
 * alternate one (readIndexAlt, wrappedAlt). readBytes drains either cursor, and readFrame cuts
 * 0x0E…0x00 frames from the alternate cursor. Each of the three send methods holds the static
 * exchangeLock for a whole exchange: it resets the alternate cursor, transmits, then polls that
 * cursor until a reply pattern completes or the receive timeout throws PrinterException -201. The
 * constructor starts a StatusThread and a CommandDecoderThread, and the StatusThread's status is
 * read and written under statusLock.
 */
package app.bluetooth;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import printer.core.PrinterException;
import app.imaging.Logger;
import util.StringBuilders;
import app.worker.CommandDecoderThread;
import app.worker.StatusThread;

public abstract class BaseManager {
	/**
	 * Minimum gap in milliseconds that waitMinInterval keeps after lastCallTimeMillis.
	 */
	private static final long INTERVAL_TO_CONSIDER_AS_CONSECUTIVE_OBTAIN_STATUS = 40;
	public static final ArrayList callbackList = new ArrayList<>();
	public static final Object initLock = new Object();
	/**
	 * Static, so one lock guards callbackThread.status for every manager; getStatus, signalThreads
	 * and clearStatus all take it.
	 */
	public static final Object statusLock = new Object();

	public final Object readLock = new Object();
	public final Object writeLock = new Object();
	public ArrayList dataList;
	/**
	 * Shared by readBytes, readFrame and the send methods, which copy out of it while holding
	 * ring.lock so the cursors and writeIndex are read together.
	 */
	public RingBuffer ringBuffer;
	public final Object networkStateLock = new Object();
	public int networkState;
	/**
	 * Static, so only one send-and-wait exchange runs at a time across all manager instances.
	 */
	public static final Object exchangeLock = new Object();

	public final Object sendLock = new Object();
	public Context context;
	private static final String TAG_NAME = "ManagerBase";
	/**
	 * Set once when the class loads; waitMinInterval only reads it and never updates it.
	 */
	public static volatile long lastCallTimeMillis = new Date().getTime();
	public final Object callbackLock = new Object();
	public StatusThread callbackThread;
	public CommandDecoderThread barcodeCallbackThread;
	public final Object cancelLock = new Object();

	public boolean scanning = false;
	public final Object scanningLock = new Object();

	public boolean enabled = true;

	static {
		String.valueOf(0);
	}

	/**
	 * Both worker threads start here, before any subclass constructor body runs. The status thread
	 * starts with status 0xFFFF, the same value clearStatus restores later. The decoder thread
	 * gets its queue size of 32 before start() is called.
	 */
	public BaseManager() {
		callbackThread = new StatusThread();
		callbackThread.running = true;
		callbackThread.status = 0xFFFF;
		callbackThread.listener = null;
		callbackThread.start();

		Logger.ensureInitialized();
		Logger.log(TAG_NAME, "mCallbackFunctionThread start", 3);

		barcodeCallbackThread = new CommandDecoderThread();
		barcodeCallbackThread.queueSize = 32;
		barcodeCallbackThread.start();

		Logger.ensureInitialized();
		Logger.log(TAG_NAME, "mBarcodeScannerCallbackThread start", 3);
	}

	/**
	 * Waiting to execution for the next.
	 */
	public static void waitMinInterval() {
		// Example: if the last call was 15 ms ago, elapsed is 15 and the method sleeps 40 - 15 =
		// 25 ms. If 40 ms or more have passed, it returns at once. An interrupt only cuts the
		// sleep short; the interrupt flag is not restored.
		long elapsed = new Date().getTime() - lastCallTimeMillis;
		if (elapsed < INTERVAL_TO_CONSIDER_AS_CONSECUTIVE_OBTAIN_STATUS) {
			long sleepTime = INTERVAL_TO_CONSIDER_AS_CONSECUTIVE_OBTAIN_STATUS - elapsed;
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException lE) {
			}

			Logger.ensureInitialized();
			Logger.log(TAG_NAME, "sleepTime=" + sleepTime, 3);
		}
	}

	public final int getNetworkState() {
		// prepare() runs before the locked read; it does nothing here, so a subclass can override
		// it to refresh networkState first.
		prepare();
		synchronized (this.networkStateLock) {
			Logger.ensureInitialized();
			Logger.log(TAG_NAME, "mNetworkState = " + this.networkState, 3);
			return this.networkState;
		}
	}

	public final int getStatus() {
		// Reads the status held by the status thread, under the same static lock that
		// signalThreads and clearStatus use to change it.
		synchronized (BaseManager.statusLock) {
			return callbackThread.status;
		}
	}

	public final boolean isScanning() {
		synchronized (scanningLock) {
			return this.scanning;
		}
	}

	/**
	 * Base version ignores the code; subclasses may override it.
	 */
	public void applyStatus(int codeData) throws PrinterException {
	}

	/**
	 * Base version reports false for every code.
	 */
	public boolean checkStatus(int codeData) throws PrinterException {
		return false;
	}

	public void prepare() {
	}

	public abstract void writeBuffer(int type, byte[] data,
                                        int start, int length) throws PrinterException;

	public abstract void writeData(Object data, boolean flag)
			throws PrinterException;

	public abstract void sendCommand(int command, Object data,
			boolean flag) throws PrinterException;

	public abstract void sendData(Object data, boolean flag)
			throws PrinterException;

	public void init() throws PrinterException {
	}

	public void release() {
	}

	public abstract void setState(int state) throws PrinterException;

	/**
	 * Writes under networkStateLock so getNetworkState never reads the value mid-update; the log
	 * shows the old and new value.
	 */
	public final void setNetworkState(int state) {

		Logger.ensureInitialized();
		Logger.log(TAG_NAME, this.networkState + " -> " + state, 3);
		synchronized (this.networkStateLock) {
			Logger.ensureInitialized();
			Logger.log(TAG_NAME, this.networkState + " -> " + state, 3);
			this.networkState = state;
		}

		Logger.log(TAG_NAME, StringBuilders.of("mNetworkState:").append(this.networkState).toString(), 3);
	}

	/**
	 * Wakes the callback threads. When {@code signalOnly} is false the status is reset to 0 first.
	 */
	public final boolean signalThreads(boolean signalOnly) {
		// Returns false in two cases: signalOnly is true and status is Integer.MIN_VALUE, or
		// signalOnly is false and status is already 0. In every other case, including a null
		// callbackThread, it returns true after signalling whichever threads exist.
		synchronized (BaseManager.statusLock) {
			StatusThread thread = this.callbackThread;
			if (thread != null) {
				if (signalOnly) {
					if (thread.status == Integer.MIN_VALUE) {
						return false;
					}
					// An empty write goes into the ring before the wake-up; the barcode branch
					// below does the same.
					ringBuffer.write(new byte[]{});
					this.callbackThread.signal();
				} else {
					if (thread.status == 0) {
						return false;
					}
					// Status is set to 0 before signal(), so the woken thread sees the reset
					// value.
					thread.setStatus(0);
					Logger.ensureInitialized();
					Logger.log(TAG_NAME,
							String.format("onStatusChanged called. CurrentStatus:0x%08X", this.callbackThread.status), 3);
					StatusThread current = this.callbackThread;
					int status = current.status;
					current.signal();
				}
			}
			if (barcodeCallbackThread != null) {
				ringBuffer.write(new byte[]{});
				barcodeCallbackThread.signal();
			}
			return true;
		}
	}

	public final void clearStatus() {
		// Sets the status back to 65535 (0xFFFF), the value the constructor starts with.
		synchronized (BaseManager.statusLock) {

			Logger.ensureInitialized();
			String msg = "setCurrentStatus = 0x"
					+ Integer.toHexString(65535).toUpperCase();

			Logger.logTagged(3, "ManagerBase.setStatus", 3, msg);
			this.callbackThread.setStatus(65535);
		}
	}
	
	public final void setScanning(boolean scanning) {
        synchronized (scanningLock) {
            this.scanning = scanning;
        }
    }
	
	public final void resetReadPointer() {
		// Moves only the alternate cursor to the write position and clears its wrap flag. Bytes
		// already received become invisible to readFrame and readBytes(true), while the main
		// cursor keeps its place.
		RingBuffer r = this.ringBuffer;
		if(r != null) {
			r.readIndexAlt = r.writeIndex;
			r.wrappedAlt = false;
			Logger.log(TAG_NAME, StringBuilders.of("setPointToSyncReadStart=").append(r.readIndexAlt).toString(), 3);
		}
	}

	/**
	 * Called by each send method with the request bytes, a flag and the send time left in
	 * milliseconds; sendAndWaitForPattern and sendAndWaitForHexReply always pass 30 as the flag.
	 */
	public abstract void transmit(byte[] data, int enqFlg, int timeout) throws PrinterException;

	public abstract void onReadable(boolean isInputThread);

	/**
	 * The argument picks the cursor: true uses readIndexAlt and wrappedAlt, false uses readIndex
	 * and wrapped. All bytes between that cursor and writeIndex are returned and the cursor moves
	 * to writeIndex.
	 */
	public final byte[] readBytes(boolean isCalledOutOfInputThread) {
		byte[] readBytes = null;

		RingBuffer current = this.ringBuffer;
		// No ring, or nothing readable for the chosen cursor, gives null without taking the lock.
		if (current == null || current.getReadableSize(isCalledOutOfInputThread) <= 0) {
			return null;
		} else {
			RingBuffer ring = this.ringBuffer;
			synchronized (ring.lock) {
				int readIndex = isCalledOutOfInputThread ? ring.readIndexAlt : ring.readIndex;
				boolean wrapped = isCalledOutOfInputThread ? ring.wrappedAlt : ring.wrapped;

				// A cursor equal to writeIndex means empty unless the wrap flag is set, in which
				// case the buffer holds a full lap.
				if(ring.writeIndex != readIndex || wrapped) {

					int readableSize;
					if(!wrapped) {
						readableSize = ring.writeIndex - readIndex;
					} else {
						// Example with a 65536-byte buffer: readIndex 65500, writeIndex 20 and
						// wrapped gives 65536 + 20 - 65500 = 56 bytes. The next two copies take 36
						// bytes from the tail and 20 from the head, and the cursor becomes 65556 -
						// 65536 = 20.
						readableSize = ring.buffer.length + ring.writeIndex - readIndex;
					}


					readBytes = new byte[readableSize];
					if(!wrapped) {
						System.arraycopy(ring.buffer, readIndex, readBytes, 0,
								ring.writeIndex - readIndex);
						Logger.ensureInitialized();
						Logger.trace(3, TAG_NAME);
					} else {

						System.arraycopy(ring.buffer, readIndex, readBytes, 0, ring.buffer.length - readIndex);

						System.arraycopy(ring.buffer, 0, readBytes, ring.buffer.length - readIndex, ring.writeIndex);

						Logger.ensureInitialized();
						Logger.trace(3, TAG_NAME);

						// After a wrapped read the cursor has passed the buffer end, so only the
						// flag of the cursor in use is cleared.
						if (isCalledOutOfInputThread) {
							ring.wrappedAlt = false;
						} else {
							ring.wrapped = false;
						}
					}

					// The read index wraps at 65536.
					readIndex = readIndex + readableSize;
					if(readIndex >= 65536) {
						readIndex -= 65536;
					}

					if (isCalledOutOfInputThread) {
						ring.readIndexAlt = readIndex;
					} else {
						ring.readIndex = readIndex;
					}

					Logger.ensureInitialized();
					Logger.log(TAG_NAME, String.format("read size %d bytes", readableSize), 3);
				}
			}
		}

		return Arrays.copyOfRange(readBytes, 0, readBytes.length);
	}

	/**
	 * Polls the alternate cursor every 50 ms for a frame and returns a copy of it, or null if
	 * ringBuffer is null or the timeout passes. It does not touch the main cursor.
	 */
	public final byte[] readFrame(int timeout) {
		byte[] readBytes = null;
		if(ringBuffer == null){
			Logger.ensureInitialized();
			Logger.trace(3, TAG_NAME);
			return null;
		} else {
			long startTime = System.currentTimeMillis();
			while(true) {
				Logger.ensureInitialized();
				Logger.trace(3, TAG_NAME);
				RingBuffer ring = this.ringBuffer;
				synchronized (ring.lock) {
					int pointToStart = ring.readIndexAlt;
					boolean wrapped = ring.wrappedAlt;
					Logger.ensureInitialized();
					Logger.log(TAG_NAME, "pointToStart = " + pointToStart, 3);

					if (ring.writeIndex != pointToStart || wrapped) {
						int readableSize = wrapped ? ring.writeIndex + ring.buffer.length - pointToStart :
								ring.writeIndex - pointToStart;

						Logger.ensureInitialized();
						Logger.log(TAG_NAME, "ReadableSize = " + readableSize, 3);

						byte[] bytesRead = new byte[readableSize];
						if (!wrapped) {
							System.arraycopy(ring.buffer, pointToStart, bytesRead, 0,
									ring.writeIndex - pointToStart);
							Logger.ensureInitialized();
							Logger.trace(3, TAG_NAME);
						} else {
							System.arraycopy(ring.buffer, pointToStart, bytesRead, 0, ring.buffer.length - pointToStart);

							System.arraycopy(ring.buffer, 0, bytesRead, ring.buffer.length - pointToStart, ring.writeIndex);

							Logger.ensureInitialized();
							Logger.trace(3, TAG_NAME);
						}

						byte[] resultData = null;
						boolean sobFound = false, eobFound = false;
						int startOfFrame = 0, endOfFrame = 0;
						// The start is the first 0x0E and the end is the first 0x00 at or after
						// it. Example: bytes 41 0E 31 00 55 give start 1 and end 3, so the frame
						// is 0E 31 00 (3 bytes). Without both markers nothing is consumed and the
						// loop retries.
						for (int i = 0; i < readableSize; i++) {
							// A frame starts with 0x0E and ends with 0x00.
							if (!sobFound && bytesRead[i] == 0x0E) {
								sobFound = true;
								startOfFrame = i;
							}
							if (sobFound && bytesRead[i] == 0x00) {
								eobFound = true;
								endOfFrame = i;
								break;
							}
						}

						if (sobFound && eobFound) {
							resultData = new byte[endOfFrame - startOfFrame + 1];
							System.arraycopy(bytesRead, startOfFrame, resultData, 0, resultData.length);

							Logger.ensureInitialized();
							Logger.log(TAG_NAME, "bytesRead:" + Logger.toHex(bytesRead), 7);

							Logger.ensureInitialized();
							Logger.log(TAG_NAME, "resultData:" + Logger.toHex(resultData), 7);

							// The cursor moves past the frame and any junk before it, by 1 + 3 = 4
							// in the example. Bytes after the 0x00 stay for the next call. The
							// wrap flag is cleared only when the new position passes 65536.
							int dp = ring.readIndexAlt;
							dp += startOfFrame + resultData.length;
							if (dp >= 65536) {
								dp -= 65536;
								ring.wrappedAlt = false;
							}
							ring.readIndexAlt = dp;
							readBytes = resultData;
							Logger.ensureInitialized();
							Logger.log(TAG_NAME, "pointToSyncReadStart:" + ring.readIndexAlt, 3);
						} else {
							Logger.ensureInitialized();
							Logger.log(TAG_NAME, "return null.", 3);
						}

					}
				}

				Logger.ensureInitialized();
				Logger.stamp(3, TAG_NAME);

				// The timeout is checked only after a read attempt, so even a timeout of 0 makes
				// one attempt.
				if (readBytes != null) {
					Logger.print(TAG_NAME, StringBuilders.of("readBytes:").append(Logger.toHex(readBytes)).toString(), 7);
					return Arrays.copyOfRange(readBytes, 0, readBytes.length);
				} else {
					Logger.ensureInitialized();
					Logger.print(TAG_NAME, "readBytes = null", 3);
				}

				// timeout check.
				if (System.currentTimeMillis() - startTime > timeout) {
					Logger.ensureInitialized();
					Logger.log(TAG_NAME, "timeout", 3);
					return null;
				} else {
					Logger.ensureInitialized();
					Logger.log(TAG_NAME, "read size = 0", 3);
				}

				try {
					Thread.sleep(50); // 50ms
					Logger.ensureInitialized();
					Logger.print(TAG_NAME, "", 3);
				} catch (InterruptedException e) {
					// Ignore.
				}
			}
		}
	}


	/**
	 * Sends a request and returns the bytes from the first wrapStart through the first wrapEnd
	 * after it, which may be collected over several reads. Non-PrinterException failures while
	 * sending become code -299, and a missing reply becomes -201.
	 */
	public final byte[] sendAndReceive(byte wrapStart, byte wrapEnd, int enqFlg, int sendTimeout, int recvTimeout, byte[] send) throws PrinterException {
		Logger.ensureInitialized();
		Logger.trace(0, TAG_NAME);
		Date startedAt = new Date();
		synchronized (exchangeLock) {

			// The elapsed time includes waiting for exchangeLock, so time spent behind another
			// exchange counts against sendTimeout. Only what remains is passed to transmit.
			long elapsed = new Date().getTime() - startedAt.getTime();
			if (elapsed > sendTimeout) {
				throw sneakyThrow(new PrinterException(-201, "During execution of writeAndWaitResponse."));
			}
			try {
				// Discards anything already received, so only bytes arriving after this request
				// can match.
				this.resetReadPointer();
				this.transmit(send, enqFlg, (int) (sendTimeout - elapsed));
				// Waits 100 ms before polling. InterruptedException from this sleep is caught by
				// the generic branch and becomes -299.
				Thread.sleep(100L);
			} catch (PrinterException e) {
				throw sneakyThrow(e);
			} catch (Exception e) {
				throw sneakyThrow(new PrinterException(-299, "Unknown exception."));
			}

			byte[] buff = new byte[65536];
			byte[] received = null;
			Date startedAt2 = new Date();

			boolean found = false;
			boolean last = false;
			int buffIndex = 0;
			do {
				if ((int) (new Date().getTime() - startedAt2.getTime()) >= recvTimeout) {
					throw sneakyThrow(new PrinterException(-201, "Receive timeout."));
				}

				RingBuffer ring = this.ringBuffer;
				// Polls every 10 ms until data arrives; the receive timeout at the top of the loop
				// is the only exit when no reply comes.
				if (ring == null || ring.getReadableSize(true) <= 0) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException ignored) {
					}
					continue;
				}

				// Drains every readable byte from the alternate cursor. Bytes after wrapEnd in the
				// last chunk are consumed but not returned.
				byte[] readBytes = this.readBytes(true);

				int startOfFrame = 0;
				int i = 0;
				// found persists across chunks, so once the start is seen, later chunks are copied
				// from index 0. If wrapStart equals wrapEnd, the same byte both opens and closes
				// the frame, giving a one-byte result.
				for (; i < readBytes.length; ++i) {
					byte b = readBytes[i];
					if (!found && b == wrapStart) {
						startOfFrame = i;
						found = true;
					}

					if (found && b == wrapEnd) {
						last = true;
						break;
					}
				}

				// Example: chunk one 00 S a is buffered as S a; chunk two b E x ends at i = 1 and
				// adds b E, so the result is S a b E.
				if (found) {
					if (last) {
						int len = i - startOfFrame + 1;
						System.arraycopy(readBytes, startOfFrame, buff, buffIndex, len);
						buffIndex += len;
						received = new byte[buffIndex];
						System.arraycopy(buff, 0, received, 0, received.length);
						break;
					}

					System.arraycopy(readBytes, startOfFrame, buff, buffIndex, readBytes.length - startOfFrame);
					buffIndex += readBytes.length - startOfFrame;
				}
			} while (true);

			Logger.ensureInitialized();
			Logger.trace(1, TAG_NAME);
			return received;
		}
	}


	/**
	 * Sends data and collects a run of lengthHint bytes where every byte satisfies (b &
	 * targetMask) == targetBits. Any other byte resets found and makes the scan start over.
	 * Failures map to the same -299 and -201 codes as sendAndReceive.
	 */
	public final byte[] sendAndWaitForPattern(byte[] data, byte targetMask, byte targetBits, int lengthHint, int sendTimeout, int recvTimeout) {
		Logger.ensureInitialized();
		Logger.trace(0, TAG_NAME);
		Date startedAt = new Date();
		synchronized (exchangeLock) {
			long elapsed = new Date().getTime() - startedAt.getTime();
			if (elapsed > sendTimeout) {
				throw sneakyThrow(new PrinterException(-201, "During execution of writeAndWaitResponse."));
			}

			try {
				this.resetReadPointer();
				// Unlike sendAndReceive, this method waits only 10 ms after sending and then polls
				// every 1 ms.
				this.transmit(data, 30, (int) (sendTimeout - elapsed));
				Thread.sleep(10);
			} catch (PrinterException e) {
				throw sneakyThrow(e);
			} catch (Exception e) {
				throw sneakyThrow(new PrinterException(-299, "Unknown exception."));
			}

			byte[] buff = new byte[65536];
			byte[] resultData = null;
			Date startedAt2 = new Date();

			boolean found = false;
			boolean last = false;
			int buffIndex = 0;
			do {
				if ((int) (new Date().getTime() - startedAt2.getTime()) >= recvTimeout) {
					throw sneakyThrow(new PrinterException(-201, "Receive timeout."));
				}

				RingBuffer ring = this.ringBuffer;
				if (ring == null || ring.getReadableSize(true) <= 0) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException ignored) {
					}
					continue;
				}

				byte[] readBytes = this.readBytes(true);

				int startOfFrame = 0;
				int i = 0;
				for (; i < readBytes.length; ++i) {
					if (!found && (readBytes[i] & targetMask) == targetBits) {
						startOfFrame = i;
						found = true;
					}

					if (found) {
						if ((readBytes[i] & targetMask) == targetBits) {
							// The run ends once i + 1 + buffIndex reaches lengthHint. Example:
							// lengthHint 4, nothing buffered and four matching bytes at indexes
							// 0–3 stop at i = 3, since 3 + 1 + 0 = 4.
							if (i + 1 + buffIndex == lengthHint) {
								last = true;
								break;
							}
						} else {
							found = false;
							startOfFrame = 0;
						}
					}
				}

				if (found) {
					if (last) {
						int len = i - startOfFrame + 1;
						System.arraycopy(readBytes, startOfFrame, buff, buffIndex, len);
						buffIndex += len;
						resultData = new byte[buffIndex];
						System.arraycopy(buff, 0, resultData, 0, resultData.length);
						break;
					}

					System.arraycopy(readBytes, startOfFrame, buff, buffIndex, readBytes.length - startOfFrame);
					buffIndex += readBytes.length - startOfFrame;
				}
			} while (true);

			Logger.ensureInitialized();
			Logger.trace(1, TAG_NAME);
			return resultData;
		}
	}

	/**
	 * Same flow as sendAndWaitForPattern, with a fixed byte test and a fixed length of 6.
	 */
	public final byte[] sendAndWaitForHexReply(byte[] data, int sendTimeout, int recvTimeout) {
		Logger.ensureInitialized();
		Logger.trace(0, TAG_NAME);
		Date startedAt = new Date();

		synchronized (exchangeLock) {

			long elapsed = new Date().getTime() - startedAt.getTime();
			if (elapsed > sendTimeout) {
				throw sneakyThrow(new PrinterException(-201, "During execution of writeAndWaitResponse."));
			}
			try {
				this.resetReadPointer();
				this.transmit(data, 30, (int) (sendTimeout - elapsed));
				Thread.sleep(10L);
			} catch (PrinterException e) {
				throw sneakyThrow(e);
			} catch (Exception e) {
				throw sneakyThrow(new PrinterException(-299, "Unknown exception."));
			}

			byte[] buff = new byte[65536];
			byte[] resultData = null;
			Date startedAt2 = new Date();

			boolean found = false;
			boolean last = false;
			int buffIndex = 0;
			do {
				if ((int) (new Date().getTime() - startedAt2.getTime()) >= recvTimeout) {

					throw sneakyThrow(new PrinterException(-201, "Receive timeout."));
				}

				RingBuffer ring = this.ringBuffer;
				if (ring == null || ring.getReadableSize(true) <= 0) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException ignored) {
					}
					continue;
				}

				byte[] readBytes = this.readBytes(true);

				int startOfFrame = 0;
				int i = 0;
				for (; i < readBytes.length; ++i) {
					if (!found) {
						byte target = readBytes[i];
						// && binds tighter than ||, so a byte matches if its 0x30 bits are both
						// set (0x30–0x3F, and also 0x70–0x7F, 0xB0–0xBF and 0xF0–0xFF) or if it is
						// 0x40–0x46.
						if ((target & 48) == 48 || (target & 64) == 64 && (target & 255) < 71) {
							startOfFrame = i;
							found = true;
						}
					}

					if (found) {
						byte target = readBytes[i];
						if ((target & 48) == 48 || (target & 64) == 64 && (target & 255) < 71) {
							// Example: the six reply bytes 30 41 31 42 32 43 all match, and at i =
							// 5 the sum is 5 + 1 + 0 = 6, so all six are returned.
							if (i + 1 + buffIndex == 6) {
								last = true;
								break;
							}
						} else {
							found = false;
							startOfFrame = 0;
						}
					}
				}

				if (found) {
					if (last) {
						int len = i - startOfFrame + 1;
						System.arraycopy(readBytes, startOfFrame, buff, buffIndex, len);
						buffIndex += len;
						resultData = new byte[buffIndex];
						System.arraycopy(buff, 0, resultData, 0, resultData.length);
						break;
					}

					System.arraycopy(readBytes, startOfFrame, buff, buffIndex, readBytes.length - startOfFrame);
					buffIndex += readBytes.length - startOfFrame;
				}
			} while (true);

			Logger.ensureInitialized();
			Logger.trace(1, TAG_NAME);

			return resultData;
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The unchecked cast lets T be inferred as RuntimeException at each call site, so a
		// checked PrinterException escapes methods that do not declare it. The return type exists
		// only so callers can write throw sneakyThrow(...).
		throw (T) throwable;
	}
}
