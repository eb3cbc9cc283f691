/*
 * Keeps a Bluetooth RFCOMM link to the manager's address open and feeds incoming bytes to the
 * manager's ring buffer and callback threads. The run loop repeats while manager.enabled: it parks
 * on enabledLock while this thread is disabled, rebuilds the socket and streams when the manager
 * is not connected or is scanning, then polls the input stream and dispatches whatever is
 * available. setEnabled is called from other threads to flip the enabled flag. Disabling also
 * raises waitingForTaskEnd and blocks on taskEndLock until the loop answers or five seconds pass.
 * lastActivityTime and throttle space out reconnect attempts and polling passes.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.io.IOException;
import java.util.Date;

import app.imaging.Logger;
import printer.core.PrinterException;

public final class ConnectionThread extends Thread {
	public final BluetoothConnection2 manager;
	/**
	 * Guards enabled and is the monitor the worker waits on while disabled; setEnabled(true)
	 * notifies it.
	 */
	public final Object enabledLock = new Object();
	public final Object readLock = new Object();
	public byte[] receivedData = null;
	public boolean enabled = false;
	/**
	 * Wall-clock milliseconds stamped once per loop pass; throttle measures elapsed time from this
	 * value.
	 */
	public long lastActivityTime;

	/**
	 * While true, the worker spins at the top of its loop notifying taskEndLock every 5 ms so a
	 * disabling caller can return; the caller clears it after its wait.
	 */
	public boolean waitingForTaskEnd = false;
	public final Object taskEndLock = new Object();

	public ConnectionThread(BluetoothConnection2 manager) {
		this.manager = manager;
	}
	/**
	 * Returns at once if the state is unchanged. Enabling only wakes the parked worker and returns
	 * without waiting, while disabling blocks until the worker acknowledges or the timeout
	 * expires.
	 */
	public static void setEnabled(ConnectionThread t, boolean enable) {
		Logger.prepare();
		Logger.log("BluetoothManager", String.valueOf(enable), 0);
		synchronized (t.enabledLock) {
			Logger.prepare();
			Logger.trace(0,"BluetoothManager");
			if (t.enabled == enable) {
				Logger.prepare();
				Logger.trace(3,"BluetoothManager");
				return;
			}
			t.enabled = enable;
			if (enable) {
				try {
					Logger.prepare();
					Logger.debug("BluetoothManager", "LockEnabled.notify()");
					// Called while holding enabledLock, as Object.notify requires; it wakes the
					// worker's wait inside run.
					t.enabledLock.notify();
				} catch (Exception ignored) {
				}
				Logger.prepare();
				Logger.trace(1,"BluetoothManager");
				return;
			} else {
				// Raised before enabledLock is released, so the worker's next pass answers it with
				// taskEndLock.notify.
				t.waitingForTaskEnd = true;
				Logger.prepare();
				Logger.trace(1,"BluetoothManager");
			}
		}
		// Disabling: wait until the worker loop signals that remaining work has ended
		synchronized (t.taskEndLock) {
			Logger.prepare();
			Logger.trace(0,"BluetoothManager");
			try {
				Logger.prepare();Logger.debug("BluetoothManager", "mLockToWaitFormWaitForRemainingTaskEnd.wait() start");
				// The wait is bounded, so the caller resumes after 5000 ms even if no notify ever
				// arrives, for example while the worker is blocked in connect.
				t.taskEndLock.wait(5000);
				
				// Clearing the flag ends the worker's notify spin; this happens on timeout as
				// well.
				t.waitingForTaskEnd = false;
				Logger.prepare();Logger.debug("BluetoothManager", "mLockToWaitFormWaitForRemainingTaskEnd.wait() end");
			} catch (InterruptedException e) {
				t.waitingForTaskEnd = false;
				Logger.prepare();Logger.log("BluetoothManager", "Failed to wait. " + e.getMessage(), 8);
			}
			Logger.prepare();
			Logger.trace(1,"BluetoothManager");
		}
		Logger.prepare();
		Logger.trace(1,"BluetoothManager");
	}

	/**
	 * Sleeps only the unused part of the window since lastActivityTime. Example: a 5000 ms window
	 * with activity 1200 ms ago sleeps 3800 ms. If the elapsed time is zero, negative, or already
	 * at least the window, there is no sleep.
	 */
	public final void throttle(int milliSeconds) {
		long current = (new Date()).getTime();
		if ((0 < current - lastActivityTime)
				&& (current - lastActivityTime < (long) milliSeconds)) {
			try {
				Thread.sleep(milliSeconds - ((int) (current - lastActivityTime)));
			} catch (InterruptedException e) {
				Logger.log("BluetoothManager", "Failed to wait. " + e.getMessage(), 8);
			}
		}
	}

	@Override
	public final void run() {
		while (manager.enabled) {

			// Handshake with setEnabled(false): keep notifying until the disabling caller clears
			// the flag.
			while (waitingForTaskEnd) {
				Logger.prepare();
				Logger.trace(3,"BluetoothManager");
                try {
                    synchronized (taskEndLock) {
						Logger.prepare();Logger.debug("BluetoothManager", "mLockToWaitFormWaitForRemainingTaskEnd.notify");
                        taskEndLock.notify();
                    }
                } catch (Exception e) {
                    // A failed notify ends the thread only if the manager has been disabled.
                    if (!manager.enabled) {
                        return;
                    }
                } finally {
                    try {
                        Thread.sleep(5L);
                    } catch (InterruptedException localInterruptedException2) {
                        localInterruptedException2.printStackTrace();
                    }
                }
			}

		    synchronized (enabledLock) {
		        while (!enabled) {
		            try {
		                // Notifying before each park also releases a caller blocked in
		                // setEnabled(false) once the worker reaches the disabled state.
		                synchronized (taskEndLock) {
		                    try {
								Logger.prepare();Logger.debug("BluetoothManager", "mLockToWaitFormWaitForRemainingTaskEnd.notify");
		                        taskEndLock.notify();
		                    } catch (Exception e) {
								Logger.prepare();Logger.log("BluetoothManager", "mLockToWaitFormWaitForRemainingTaskEnd.notify failed. " + e.getMessage(), 8);
		                    }
		                }
				        Logger.prepare();Logger.debug("BluetoothManager", "LockEnabled.wait() start");
		                // wait releases enabledLock; the surrounding while re-checks enabled after
		                // every wakeup.
		                enabledLock.wait();
		                Logger.prepare();Logger.debug("BluetoothManager", "LockEnabled.wait() end");
		                if (!manager.enabled) {
		                    return;
		                }
		            } catch (InterruptedException e) {
		                Logger.prepare();Logger.log("BluetoothManager", "Wait failed. " + e.getMessage(), 8);
		            }
		        }
		    }

			lastActivityTime = (new Date()).getTime();

            if (!manager.enabled) {
                return;
            }
            boolean connected;
            // connected is read under openLock, the same lock under which the finally block below
            // sets it.
            synchronized (BluetoothConnection2.openLock) {
                connected = manager.connected;
            }
            // A reconnect runs when the link is down or scanning is active. It is skipped while
            // closing is set, because closing marks a fresh connection that is still awaiting
            // confirmation.
            if ((!connected || manager.isScanning()) && !manager.closing) {
				synchronized (BaseManager.initLock) {
						try {
							// Old socket and streams are closed first. Any failure, such as a null
							// handle, is only logged, and the reconnect continues.
							manager.bluetoothSocket.close();
							manager.inputStream.close();
							manager.outputStream.close();
	
							manager.signalThreads(manager.keepAlive);
						} catch (Exception e) {
							Logger.prepare();Logger.log("BluetoothManager", "Close failed. " + e.getMessage(), 8);
						}
						// lastActivityTime was stamped just before, so this sleeps almost the full
						// 5000 ms minus the close time, spacing reconnect attempts about five
						// seconds apart.
						throttle(5000);
						try {
							Logger.prepare();
							Logger.log("BluetoothManager", "getRemoteDevice:" + manager.address + " start.", 3);
							BluetoothDevice device = manager.bluetoothAdapter.getRemoteDevice(manager.address);
							Logger.prepare();Logger.log("BluetoothManager", "getRemoteDevice:" + manager.address + " end.", 3);
							Logger.prepare();Logger.log("BluetoothManager", "createSocket start.", 3);
							// secure selects the authenticated RFCOMM socket, otherwise the
							// insecure variant; both use serviceUuid.
							manager.bluetoothSocket = (manager.secure ? device
									.createRfcommSocketToServiceRecord(manager.serviceUuid) : device
									.createInsecureRfcommSocketToServiceRecord(manager.serviceUuid));
							Logger.prepare();Logger.log("BluetoothManager", "createSoccket end.", 3);
	
							// Discovery is cancelled before connect because, per the Android API,
							// an active discovery slows connections.
							manager.bluetoothAdapter.cancelDiscovery();
							Logger.prepare();Logger.log("BluetoothManager", "socket.connect start.", 3);
							// Blocks until connected or throws IOException; the failure is logged
							// below and the next pass retries.
							manager.bluetoothSocket.connect();
							Logger.prepare();Logger.log("BluetoothManager", "socket.connect end.", 3);
							manager.inputStream = manager.bluetoothSocket.getInputStream();
							manager.outputStream = manager.bluetoothSocket.getOutputStream();
							Logger.prepare();Logger.log("BluetoothManager", "Input stream and output stream gotten.", 3);
	
							try {
								if (manager.keepAlive)
									manager.transmit(new byte[0], 6, 2000);
								else
									manager.transmit(new byte[0], 6, 2000);
								// closing is set only if the empty transmit returns without
								// PrinterException; the finally block later turns it into
								// connected = true.
								manager.closing = true;
							} catch (PrinterException e) {
								e.printStackTrace();
							}
	
							if (!manager.enabled) {
								return;
							}
	
							// Wakes one thread waiting for the reconnect, then clears the request
							// flag under the same lock.
							synchronized (BluetoothConnection2.reconnectLock) {
								if (manager.reconnecting) {
			            			Logger.prepare();Logger.log("BluetoothManager", "mLockToWaitForReconnect.notify", 3);
									BluetoothConnection2.reconnectLock.notify();
								}
								manager.reconnecting = false;
							}
							if (manager.isScanning()) {
								manager.setScanning(false);
							}
						} catch (IOException | SecurityException e) {
							Logger.prepare();Logger.log("BluetoothManager", "Connection failed. " + e.getMessage(), 8);
						} finally {
	                        // Runs after success or failure, so a disable during the reconnect
	                        // ends the thread.
	                        if (!manager.enabled) {
	                            return;
	                        }
	                    }
				}
			}

            try {
                
                // Polling available() avoids a blocking read, so each pass still re-checks the
                // enabled flags; a null stream counts as zero bytes.
                int readSize = manager.inputStream != null ? manager.inputStream.available() : 0;
                if (readSize > 0) {
					Logger.prepare();Logger.log("BluetoothManager", "read size = " + readSize, 3);
                    synchronized (readLock) {
                        // At most 65536 bytes are taken per pass; any remainder is read on later
                        // passes.
                        if (readSize >= 65536)
                            readSize = 65536;
                        receivedData = new byte[readSize];
						Logger.prepare();Logger.log("BluetoothManager", "Start to read.", 3);
                        manager.inputStream.read(receivedData);
						Logger.prepare();Logger.log("BluetoothManager", "ReceiveData:" + Logger.toHex(receivedData), 7);

						Logger.prepare();Logger.log("BluetoothManager", "write to ring buffer.", 3);
                        // Data reaches the ring buffer before the callback threads are signalled,
                        // so they find it when they run.
                        manager.ringBuffer.write(receivedData);

						Logger.prepare();Logger.log("BluetoothManager", "start callback thread.", 3);
                        if (manager.callbackThread != null) {
							Logger.prepare();Logger.log("BluetoothManager", "mCallbackFunctionThread.startRunning()", 3);
                            manager.callbackThread.signal();
                        }
                        if (manager.barcodeCallbackThread != null) {
							Logger.prepare();Logger.log("BluetoothManager", "mBarcodeScannerCallbackThread.startRunning()", 3);
                            manager.barcodeCallbackThread.signal();
                        }
						if (receivedData != null) {
							for (int i = 0; i < receivedData.length; i++) {
								// When keepAlive is off, each byte with its top bit set is treated
								// as a status value between 0x80 and 0xFF. Only a change fires
								// setStatus and resetState, so two 0x81 bytes in a row trigger one
								// change.
								if (!manager.keepAlive) {
									if ((receivedData[i] & 0x80) == 128) {
										int status = receivedData[i] & 0xFF;
										synchronized (BaseManager.statusLock) {
											if (manager.callbackThread != null && manager.callbackThread.getStatus() != status) {
												manager.callbackThread.setStatus(status);
												Logger.prepare();Logger.log("BluetoothManager", String.format("onStatusChanged::0x%08X", manager.callbackThread.getStatus()), 0);
												manager.callbackThread.resetState();
												Logger.prepare();Logger.trace(1,"BluetoothManager");
											}
										}
									}
								}
							}
						}
                    }
					Logger.prepare();
					Logger.trace(3,"BluetoothManager");
                }
			} catch (Exception e) {
				Logger.prepare();Logger.log("BluetoothManager", "Receive data failed.\n" + e.getMessage(), 8);
			} finally {
				// Resolves a pending closing: if already connected it just clears the flag.
				// Otherwise it marks the link connected once the callback thread's status is above
				// Integer.MIN_VALUE.
				if (manager.closing) {
					if (manager.connected) {
							manager.closing = false;
					} else if (manager.callbackThread != null && manager.callbackThread.getStatus() > Integer.MIN_VALUE) {
	
							synchronized (BluetoothConnection2.openLock) {
								manager.connected = true;
							}
							manager.closing = false;
					}
				}
				// Each pass takes at least about 50 ms from its stamp; a pass that spent 10 ms
				// sleeps 40 ms.
				throttle(50);
			}
		}
	}
}
