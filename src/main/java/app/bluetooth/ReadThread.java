/*
 * Runs a background reader that, while receiving is enabled, polls the port's bulk IN endpoint,
 * copies each chunk into the port's ring buffer and wakes the port's callback threads. When status
 * filtering is off, it also passes bytes with the top bit set on as status changes. Receiving is
 * switched with setLockEnabled: enabling notifies enableLock so the parked reader resumes.
 * Disabling sets waitingForTaskEnd and blocks the caller on taskEndLock until the reader, back at
 * the top of its loop, notifies it or 5 seconds pass. The reader gets back there only after two
 * consecutive empty reads or a failure, so a disable during a steady stream of data waits out the
 * timeout. Read passes are paced to start roughly 500 ms apart.
 */
package app.bluetooth;

import java.util.Date;

import app.imaging.Logger;
import printer.core.PrinterException;

/**
 * USB通信(受信)を行うスレッド.
 */
public final class ReadThread extends Thread {

    /**
     * 呼び出し元のUSBポート.
     */
    public final UsbSerialPort port;

    /**
     * 受信待ち状態のロック.
     */
    public final Object enableLock = new Object();

    /**
     * データ受信スレッド排他.
     */
    public final Object receiveLock = new Object();

    /**
     * 受信バッファ.
     */
    public byte[] receivedData = null;

    /**
     * 最後にReadした日時.
     */
    public long lastReadTime;

    /**
     * 受信待ち状態.
     */
    public boolean lockEnabled = false;

    /**
     * 受信待ち状態に遷移する前に読み取り/書き込みが完了しているか監視フラグ.
     */
    public boolean waitingForTaskEnd = false;

    /**
     * 受信待ち状態に遷移する前に読み取り/書き込みが完了しているか監視スレッドwait/notifyワークオブジェクト.
     */
    public final Object taskEndLock = new Object();


    /**
     * コンストラクタ. 初期化処理を行う.
     *
     * @param p_Parent 呼び出し元オブジェクト
     */
    public ReadThread(final UsbSerialPort p_Parent) {
        super();
        // The reader uses this port on every pass: its connection, endpoints, ring buffer,
        // callback threads, status filter flag and enabled flag.
        this.port = p_Parent;
    }

    /**
     * ロックの使用可否を設定する.
     *
     * @param enabled ロックの使用可否
     */
    public static void setLockEnabled(final ReadThread readThread, final boolean enabled) {
        Logger.prepare();
        Logger.trace(0, "UsbManager");
        synchronized (readThread.enableLock) {
            Logger.prepare();
            Logger.trace(0, "UsbManager");
            // When the requested state equals the current one, the method returns at once, so
            // repeated calls neither notify nor wait.
            if (readThread.lockEnabled != enabled) {
                readThread.lockEnabled = enabled;
                // Disabling only marks the handshake here. The wait itself happens on taskEndLock
                // after this block ends, so enableLock is not held for up to 5 seconds while the
                // reader needs it to park.
                if (!enabled) {
                    //データ書き込み完了待ち状態に遷移
                    readThread.waitingForTaskEnd = true;
                    Logger.prepare();
                    Logger.trace(1, "UsbManager");
                } else {
                    try {
                        Logger.prepare();
                        Logger.debug("UsbManager", "LockEnabled.notify()");
                        // This wakes the reader parked in enableLock.wait(). The reader is the
                        // only code in this document that waits on enableLock, so a single notify
                        // reaches it.
                        readThread.enableLock.notify();
                    } catch (Exception e) {
                        // Nothing TODO
                    }
                    Logger.prepare();
                    Logger.trace(1, "UsbManager");
                    // Enabling returns without the taskEndLock handshake.
                    return;
                }
            } else {
                return;
            }
        }
        synchronized (readThread.taskEndLock) {
            Logger.prepare();
            Logger.trace(0, "UsbManager");
            try {
                Logger.prepare();
                Logger.debug("UsbManager", "mLockToWaitFormWaitForRemainingTaskEnd.wait() start");
                // Blocks until the reader notifies taskEndLock or 5000 ms pass. In both cases
                // waitingForTaskEnd is cleared afterwards, and that is what lets the reader leave
                // its notify loop and park.
                readThread.taskEndLock.wait(5000);//5sタイムアウト
                readThread.waitingForTaskEnd = false;
                Logger.prepare();
                Logger.debug("UsbManager", "mLockToWaitFormWaitForRemainingTaskEnd.wait() end");
            } catch (InterruptedException p_obj) {
                readThread.waitingForTaskEnd = false;
                Logger.prepare();
                Logger.log("UsbManager", "Failed to wait. " + p_obj.getMessage(), 8);
            }
            Logger.prepare();
            Logger.trace(1, "UsbManager");
        }
        Logger.prepare();
        Logger.trace(1, "UsbManager");
    }

    public final void sleepPollingCycle2() {
        Logger.prepare();
        Logger.log("UsbManager", "sleepPollingCycle()", 0);
        Date d = new Date();
        long tick = d.getTime();
        // Sleeps away the rest of a 500 ms cycle measured from lastReadTime. For example, a pass
        // that began 120 ms ago sleeps 380 ms. A pass that took 500 ms or more does not sleep, and
        // neither does a non-positive difference such as after the clock moves back.
        tick -= lastReadTime;
        if (0 < tick && tick < 500) {
            try {
                Thread.sleep(500 - ((int) tick));
            } catch (InterruptedException e) {
                Logger.log("UsbManager", "Failed to wait. " + e.getMessage(), 8);
            }
        }
        Logger.prepare();
        Logger.log("UsbManager", "sleepPollingCycle()", 1);
    }

    /**
     * USB通信(受信)を実行する.
     */
    @Override
    public final void run() {
        byte[] readData;
        int readLen;
        mainLoop:
        while (port.enabled) {
            //データ書き込み中スレッドが完了するまで待機する(最大5秒)
            while (waitingForTaskEnd) {
                // The notify repeats every 5 ms while the flag is set, because a notify sent
                // before setLockEnabled reaches taskEndLock.wait is lost. The loop ends only when
                // that caller clears the flag after its wait.
                try {
                    synchronized (taskEndLock) {
                        Logger.prepare();
                        Logger.debug("UsbManager", "mLockToWaitFormWaitForRemainingTaskEnd.notify");
                        taskEndLock.notify();
                    }
                } catch (Exception ignored) {
                    // If the notify throws while the port is disabled, the thread ends.
                    if (!port.enabled) {
                        return;
                    }
                } finally {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            synchronized (enableLock) {
                // A disable can arrive after the reader has passed the notify loop above.
                // Notifying taskEndLock again before each park covers that case: a caller already
                // waiting there is woken instead of timing out.
                while (!lockEnabled) {
                    try {
                        synchronized (taskEndLock) {
                            Logger.prepare();
                            Logger.trace(0, "UsbManager");
                            try {
                                Logger.prepare();
                                Logger.debug("UsbManager", "mLockToWaitFormWaitForRemainingTaskEnd.notify");
                                taskEndLock.notify();
                            } catch (Exception e) {
                                Logger.prepare();
                                Logger.log("UsbManager", "mLockToWaitFormWaitForRemainingTaskEnd.notify failed. " + e.getMessage(), 8);
                            }
                            Logger.prepare();
                            Logger.trace(1, "UsbManager");
                        }
                        Logger.prepare();
                        Logger.debug("UsbManager", "LockEnabled.wait() start");
                        // Waiting releases enableLock, so setLockEnabled(true) can take it, set
                        // lockEnabled and notify. The while rechecks the flag after every wake-up,
                        // including one caused by an interrupt.
                        enableLock.wait();
                        Logger.prepare();
                        Logger.debug("UsbManager", "LockEnabled.wait() end");
                    } catch (InterruptedException e) {
                        new PrinterException(-14, "Failed to wait.");
                    }
                }
            }
            // The stamp is taken before the read pass, so the pacing sleep afterwards counts the
            // pass's own duration.
            lastReadTime = new Date().getTime();
            try {

                // With no open connection or IN endpoint the pass does no read and only paces. The
                // finally then calls the pacing sleep a second time, which normally finds the 500
                // ms already spent and returns at once.
                if (port.connection != null && port.inEndpoint != null) {

                    Logger.prepare();
                    Logger.log("UsbManager", String.format("readableDataNoneCount:%d", 0), 3);
                    readLoop:
                    while (true) {
                        // Zero-length and negative (failed) reads both count toward the limit of 2,
                        // and any data resets the count. After
                        // two empty reads control goes back to mainLoop, and the finally still
                        // runs sleepPollingCycle2.
                        int readableDataNoneCount = 0;
                        while (readableDataNoneCount < 2) {
                            // Each read uses a fresh 64 KiB buffer and waits at most 100 ms.
                            // bulkTransfer returns the number of bytes received, or a negative
                            // value on failure.
                            readData = new byte[65536];
                            readLen = port.connection.bulkTransfer(port.inEndpoint,
                                    readData,
                                    65536,
                                    100
                            );
                            Logger.prepare();
                            Logger.log("UsbManager", String.format("bulkTransfer done at inputEndpoint.%d", readLen), 3);
                            if (readLen > 0) {
                                readableDataNoneCount = 0;
                                Logger.prepare();
                                Logger.log("UsbManager", String.format("readableDataNoneCount:%d", readableDataNoneCount), 3);
                            } else {
                                readableDataNoneCount++;
                                Logger.prepare();
                                Logger.log("UsbManager", String.format("readableDataNoneCount:%d", readableDataNoneCount), 3);
                                continue;
                            }
                            // receivedData is replaced by an exact-length copy while receiveLock
                            // is held, so code that takes receiveLock sees one whole chunk; for
                            // example, a 3-byte read yields a 3-byte array.
                            synchronized (receiveLock) {
                                Logger.prepare();
                                Logger.log("UsbManager", "mLockmReceiveData", 0);
                                receivedData = new byte[readLen];
                                Logger.prepare();
                                Logger.log("UsbManager", "Start to read.", 3);
                                System.arraycopy(readData, 0, receivedData, 0, readLen);
                                Logger.prepare();
                                Logger.log("UsbManager", "ReceiveData:" + Logger.toHex(receivedData), 7);
                                Logger.prepare();
                                Logger.log("UsbManager", "Success to read.", 3);
                                // Each chunk is written to the ring buffer before the callback
                                // threads are signalled, so a signalled thread can already find it
                                // there.
                                port.ringBuffer.write(receivedData);
                                if (port.callbackThread != null) {
                                    port.callbackThread.signal();
                                }
                                if (port.barcodeCallbackThread != null) {
                                    port.barcodeCallbackThread.signal();
                                }
                                // ステータス受信通知.
                                if (receivedData != null) {
                                    for (int i = 0; i < receivedData.length; i++) {
                                        // Status scanning runs only when filterStatus is false.
                                        // Each byte with the top bit set is taken as a status
                                        // value: byte 0x81 gives status 129, logged as 0x00000081,
                                        // while 0x41 is skipped.
                                        if (!port.filterStatus) {
                                            byte b = receivedData[i];
                                            if ((b & 0x80) == 0x80) {
                                                int status = (b & 0xff);
                                                // A status equal to the callback thread's current
                                                // one is ignored, so only a change calls setStatus
                                                // and resetState, and it does so under
                                                // BaseManager.statusLock.
                                                synchronized (BaseManager.statusLock) {
                                                    if (port.callbackThread != null) {
                                                        if (port.callbackThread.status != status) {
                                                            port.callbackThread.setStatus(status);
                                                            Logger.prepare();
                                                            Logger.log("UsbManager", String.format("onStatusChanged::CurrentStatus:0x%08X", port.callbackThread.status), 0);
                                                            port.callbackThread.resetState();
                                                            Logger.prepare();
                                                            Logger.trace(1, "UsbManager");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                Logger.prepare();
                                Logger.log("UsbManager", "mLockmReceiveData", 1);
                            }
                            continue readLoop;
                        }
                        // 受信データの無い状態が続いたため、受信待ち状態の確認からやり直す
                        continue mainLoop;
                    }
                }
                sleepPollingCycle2();
            } catch (Exception e) {
                // A failure in the pass is only logged. The finally then sleeps, and the loop
                // continues for as long as the port is enabled.
                Logger.prepare();
                Logger.log("UsbManager", "Receive data failed.\n" + e.getMessage(), 8);
                new PrinterException(-12, "Port is closed.");
            } finally {
                sleepPollingCycle2();
            }
        }
    }

}
