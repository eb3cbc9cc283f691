/*
 * Runs a background loop that polls a networked printer for status about every 100 ms and feeds
 * received record data to a ring buffer for callback threads. Each cycle first waits out a pending
 * disable handshake, then blocks while monitoring is disabled. It then checks reachability with a
 * system ping when the status socket's last-use time is 0, and either marks the manager offline or
 * sends status requests through the manager and releases its port. setEnabled and run coordinate
 * through enabledLock and remainingTaskLock, and the thread ends when the manager's enabled flag
 * is false at a check.
 */
package app.bluetooth;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.imaging.Logger;
import printer.command.CommandBuilder;
import printer.core.PrinterException;

public final class TcpMonitorThread extends Thread {

    public final TcpPrinterManager connection;

    /**
     * Guards enabled; run waits on it while monitoring is off, and setEnabled(true) notifies it.
     */
    public final Object enabledLock = new Object();

    /**
     * Held around each ring-buffer write and the signals that follow it.
     */
    public final Object ringLock = new Object();

    /**
     * Pauses and resumes polling; unlike the manager's enabled flag, turning it off does not end
     * the thread.
     */
    public boolean enabled = false;

    /**
     * Handed to handleStatusResponse with each status reply and copied, cut to one byte each, into
     * bytes 9 and 10 of every poll request.
     */
    public final int[] portIds = new int[2];

    /**
     * Set by setEnabled(false) and cleared by it once its wait ends; while it is true, run stays
     * in its notify loop instead of polling.
     */
    public boolean waitingForRemainingTask = false;
    public final Object remainingTaskLock = new Object();
    /**
     * True only while run is blocked in enabledLock.wait().
     */
    public boolean waitingForEnable = false;

    /**
     * Milliseconds since the epoch at the start of the current cycle; waitForPollingCycle measures
     * from it.
     */
    public long lastPollTime;


    /**
     * @return 活性状態
     */
    public boolean isEnabled() {
        // Reads the flag under enabledLock, so it blocks while another thread holds that lock.
        Logger.getInstance();
        Logger.traceLock(0, "TcpManager");
        synchronized (this.enabledLock) {
            Logger.getInstance();
            Logger.logVerbose("TcpManager", "mEnabled = " + this.enabled, 3);

            Logger.getInstance();
            Logger.traceLock(1, "TcpManager");
            return this.enabled;
        }
    }

    /**
     * ステータス監視制御
     *
     * @param enabled on/off
     */
    public void setEnabled(boolean enabled) {
        Logger.getInstance();
        Logger.traceLock(0, "TcpManager");

        synchronized (this.enabledLock) {

            Logger.getInstance();
            Logger.traceLock(0, "TcpManager");
            // An unchanged value returns at once, so a repeated disable does not wait again and a
            // repeated enable sends no notify.
            if (this.enabled == enabled) {
                Logger.getInstance();
                Logger.logVerbose("TcpManager", "setmEnabled is not changed.", 3);

                Logger.getInstance();
                Logger.traceLock(1, "TcpManager");
                return;
            }

            Logger.getInstance();
            Logger.log("TcpManager", "setmEnabled, mEnabled = " + enabled, 3);
            this.enabled = enabled;
            if (!this.enabled) {
                // Disable.

                Logger.getInstance();
                Logger.log("TcpManager", "mWaitForRemainingTaskEnd = true", 3);
                // Disabling sets this flag and then falls out of the enabledLock block to wait
                // below, so run stops polling and starts notifying.
                this.waitingForRemainingTask = true;
                Logger.getInstance();
                Logger.traceFunction(1, "TcpManager");

            } else {


                try {
                    Logger.getInstance();
                    Logger.logSync("TcpManager", "mLockmEnabled.notify(), mEnabled = true.");
                    // notify() must be called while holding enabledLock; it wakes the run thread
                    // blocked in enabledLock.wait(). If nothing is waiting the signal is lost, but
                    // run checks enabled under this lock before it waits.
                    this.enabledLock.notify();
                } catch (Exception e) {
                    // NOP
                }
                Logger.getInstance();
                Logger.traceLock(1, "TcpManager");
                return;
            }
        }

        // The wait happens after enabledLock is released, so isEnabled and run's enable check are
        // not held up for the whole wait.
        synchronized (this.remainingTaskLock ) {

            Logger.getInstance();
            Logger.traceFunction(0, "TcpManager");
            try {
                Logger.getInstance();
                Logger.logSync("TcpManager", "mLockToWaitFormWaitForRemainingTaskEnd.wait() start");
                // Returns when run notifies or after 5 s, whichever comes first; the flag is
                // cleared either way, which lets run leave its notify loop. When woken by that
                // loop, this caller resumes only after run's 100 ms sleep, since run keeps holding
                // remainingTaskLock through it.
                this.remainingTaskLock.wait(1000 * 5);
                this.waitingForRemainingTask = false;
                Logger.getInstance();
                Logger.logSync("TcpManager", "mLockToWaitFormWaitForRemainingTaskEnd.wait() end");
            } catch (InterruptedException e) {
                this.waitingForRemainingTask = false;
                Logger.getInstance();
                Logger
                        .log("TcpManager", "Failed to wait. " + e.getMessage(), 8);
            }
            Logger.getInstance();
            Logger.traceFunction(1, "TcpManager");
        }
        Logger.getInstance();
        Logger.traceFunction(1, "TcpManager");

    }

    public TcpMonitorThread(TcpPrinterManager conn) {
        this.connection = conn;
    }

    /**
     * 監視スレッド本体
     */
    @Override
    public void run() {
        Logger.getInstance();
        Logger.log("TcpManager", "TcpMonitoringThread run", 0);

        // Loops until the manager's enabled flag is false when checked; the return statements
        // below end the thread the same way mid-cycle.
        while (this.connection.enabled) {
            byte[] resp;

            // 未終了タスクの完了待ち
            while (this.waitingForRemainingTask) {
                Logger.getInstance();
                Logger.logVerbose("TcpManager", "■未終了タスクの終了まで待つ", 3);

                Logger.getInstance();
                Logger.traceFunction(3, "TcpManager");

                try {

                    // Notifies repeatedly because a notify sent before setEnabled reaches wait()
                    // wakes nobody; the loop repeats until setEnabled clears the flag after waking
                    // or timing out.
                    synchronized (this.remainingTaskLock) {
                        Logger.getInstance();
                        Logger.log("TcpManager", "mLockToWaitFormWaitForRemainingTaskEnd.notify", 3);
                        this.remainingTaskLock.notify();

                        try {
                            Thread.sleep(100);
                            Logger.getInstance();
                            Logger.logVerbose("TcpManager", "■sleep:100", 3);
                        } catch (InterruptedException e) {
                            // NOP
                        }
                    }
                } catch (Exception e) {
                    // An unexpected exception here ends the thread only when the manager is
                    // disabled; otherwise the loop repeats.
                    if (!this.connection.enabled) {
                        return;
                    }
                } finally {
                    try {
                        Thread.sleep(5);
                        Logger.getInstance();
                        Logger.log("TcpManager", "sleep:5", 3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                Logger.getInstance();
                Logger.traceFunction(3, "TcpManager");
                Logger.getInstance();
                Logger.logVerbose("TcpManager", "■未終了タスクの終了まで待つ", 3);

            }

            // 有効化待ち
            synchronized (this.enabledLock) {
                for (; ; ) {

                    // Checked under enabledLock before every wait, so an enable that happened
                    // earlier is not missed.
                    if (this.enabled) {
                        break;
                    }
                    Logger.getInstance();
                    Logger
                            .log("TcpManager", "Wait until monitoring is enabled.", 0);

                    try {
                        synchronized (this.remainingTaskLock) {
                            Logger.getInstance();
                            Logger.traceLock(0, "TcpManager");

                            try {
                                Logger.getInstance();
                                Logger.log("TcpManager", "mLockToWaitFormWaitForRemainingTaskEnd.notify", 3);
                                // Notified before sleeping so that a setEnabled(false) caller
                                // still waiting on remainingTaskLock is released instead of
                                // running to its 5 s timeout.
                                this.remainingTaskLock.notify();

                            } catch (Exception e) {
                                Logger.getInstance();
                                Logger
                                        .logVerbose("TcpManager",
                                                "mLockToWaitFormWaitForRemainingTaskEnd.notify failed. " + e.getMessage(), 8);
                            }
                            Logger.getInstance();
                            Logger.traceLock(1, "TcpManager");
                        }

                        Logger.getInstance();
                        Logger.logSync("TcpManager", "mLockmEnabled.wait() start");
                        this.waitingForEnable = true;
                        // wait() releases enabledLock, which is how setEnabled(true) can enter and
                        // notify; after a wake-up the loop checks enabled again.
                        this.enabledLock.wait();
                        this.waitingForEnable = false;

                        Logger.getInstance();
                        Logger.logSync("TcpManager", "mLockmEnabled.wait() end");

                        // A wake-up while the manager is disabled ends the thread rather than
                        // polling.
                        if (!this.connection.enabled) {
                            Logger.getInstance();
                            Logger.log("TcpManager", "mIsThreadActive:false", 3);
                            return;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop checks enabled and waits again.
                        Logger.getInstance();
                        Logger
                                .log("TcpManager", "Failed to wait. " + e.getMessage(), 3);
                    }

                    Logger.getInstance();
                    Logger
                            .log("TcpManager", "Wait until monitoring is enabled.", 1);
                }
            }

            // polling
            this.lastPollTime = new Date().getTime();

            // Stays true unless both pings below fail; lastPollTime, set just above, marks the
            // start of the 100 ms cycle.
            boolean pingResult = true;
            if (!this.connection.enabled) {
                Logger.getInstance();
                Logger.traceFunction(3, "TcpManager");
                return;
            }

            // The ping runs only when lastStatusUsedTime is 0; otherwise the printer is taken as
            // reachable. Trace: a failure at i = 0 lets the loop go on, a second failure at i = 1
            // sets pingResult false, and a success at either pass breaks with it still true; an
            // exception counts as a failure.
            if (this.connection.lastStatusUsedTime == 0) {
                Logger.getInstance();
                Logger.traceFunction(3, "TcpManager");

                // 2回失敗したらオフライン
                for (int i = 0; i < 2; i++) {
                    try {
                        if (ping(this.connection.address)) {
                            break;
                        }
                    } catch (Exception e){
                        Logger.log("TcpManager", "Failed to send ping. " + e.getMessage(), 8);
                    }
                    if (i == 1) {
                        pingResult = false;
                    }
                }
            }

            if (!this.connection.enabled) {
                Logger.getInstance();
                Logger.traceFunction(3, "TcpManager");
                return;
            }

            if (!pingResult) {
                Logger.getInstance();
                Logger.log("TcpManager", "Offline detected.", 3);

                // The timestamps and busy flags are reset only if signalThreads(true) returns
                // true. Each pair is changed under its own lock.
                if (this.connection.signalThreads(true)) {

                    synchronized (this.connection.socketLock) {
                        this.connection.lastUsedTime = 0;
                        this.connection.socketBusy = false;
                    }
                    synchronized (this.connection.statusSocketLock) {
                        this.connection.lastStatusUsedTime = 0;
                        this.connection.statusSocketBusy = false;
                    }
                }

            } else {
                ///////////////////////////////////////////////////////////////////////
                // 26100 ポーリング処理

                try {
                    Logger.getInstance();
                    Logger.logVerbose("TcpManager", "26100 port polling process", 3);
                    // ensureConnected and releasePort below take the same argument 6 that transmit
                    // is given for the status requests; any failure in this block lands in the
                    // catch at its end.
                    this.connection.ensureConnected(6,true);

                    this.connection.waitForThreads();

                    Logger.getInstance();
                    Logger.logVerbose("TcpManager", "26100:get/delete status", 3);

                    /// ステータス取得 //////////
                    if (this.connection.callbackThread.status == Integer.MIN_VALUE) {
                        Logger.getInstance();
                        Logger.logVerbose("TcpManager", "■26100: status offline", 3);

                        synchronized (this.connection.closeLock) {
                            this.connection.transmit(new CommandBuilder((byte) 0).build(), 6, 2000);

                            resp = this.connection.receiveData();
                            if (resp.length > 0) {
                                this.connection.handleStatusResponse(null, resp, true);
                            }

                            Logger.getInstance();
                            Logger.logVerbose("TcpManager", "COMMAND_RECEIVE_BUFFER_DATA", 3);

                            // ステータス取得
                            // コマンド生成
                            byte[] buffer = new CommandBuilder((byte) -128).build();

                            Logger.getInstance();
                            Logger.log("TcpManager", Logger.toHex(buffer), 6);

                            this.connection.transmit(buffer, 6, 2000);

                            // データ受信
                            resp = this.connection.receiveData();

                            Logger.getInstance();
                            Logger.log("TcpManager", Logger.toHex(resp), 7);

                            if (resp.length > 0) {
                                this.connection.handleStatusResponse(this.portIds, resp, false);
                            }

                            // ステータスが取得できた場合はコマンド送信
                            if (this.connection.callbackThread.status != Integer.MIN_VALUE) {
                                byte[] cmd = new byte[]{0x12, 0x53, 0x01};
                                this.connection.transmit(cmd, 900,2000 );
                            }

                        }
                    }

                    Logger.getInstance();
                    Logger.logVerbose("TcpManager", "COMMAND_RECEIVE_BUFFER_DATA", 3);

                    // コマンド生成
                    byte[] rawData = new CommandBuilder((byte) -128).build();
                    Logger.getInstance();
                    Logger.logVerbose("TcpManager", Logger.toHex(rawData), 3);

                    // Each poll request is the -128 command with bytes 9 to 12 overwritten; the
                    // casts keep the low 8 bits, so a port id of 300 is sent as 44, and the
                    // command must be at least 13 bytes long.
                    rawData[9] = (byte) this.portIds[0];
                    rawData[10] = (byte) this.portIds[1];
                    rawData[11] = (byte) 0;
                    rawData[12] = (byte) 16;

                    Logger.getInstance();
                    Logger.logVerbose("TcpManager", "■send", 6);
                    this.connection.transmit(rawData, 6, 2000);

                    // データ受信
                    resp = this.connection.receiveData();
                    Logger.getInstance();
                    Logger.logVerbose("TcpManager", "■receive" + Logger.toHex(resp), 7);

                    if (resp.length > 0) {
                        if (this.connection.handleStatusResponse(this.portIds, resp, false)) {
                            // 先頭13バイトを除いたデータ
                            byte[] recordData;
                            // Only when handleStatusResponse accepts the reply are the first 13
                            // bytes dropped and the rest kept, e.g. a 20-byte reply yields 7 bytes
                            // of record data; an empty remainder is not written.
                            int len = resp.length - 13;
                            recordData = new byte[len];
                            System.arraycopy(resp, 13, recordData, 0, len);

                            if (this.connection.ringBuffer != null && len > 0) {

                                // The write and both signals happen under ringLock, so a callback
                                // thread is signalled only after the data is in the buffer.
                                synchronized (this.ringLock) {
                                    Logger.getInstance();
                                    Logger.log("TcpManager", "write to ring buffer:" + Logger.toHex(recordData), 6);
                                    this.connection.ringBuffer.write(recordData);

                                    if (this.connection.callbackThread != null) {
                                        this.connection.callbackThread.signal();
                                    }
                                    if (this.connection.barcodeCallbackThread != null) {
                                        this.connection.barcodeCallbackThread.signal();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while polling clears both sockets' last-use times and busy
                    // flags, waits out the cycle and skips releasePort.
                    synchronized (this.connection.socketLock) {
                        this.connection.lastUsedTime = 0;
                        this.connection.socketBusy = false;
                    }
                    synchronized (this.connection.statusSocketLock) {
                        this.connection.lastStatusUsedTime = 0;
                        this.connection.statusSocketBusy = false;
                    }
                    waitForPollingCycle();
                    continue;
                }

                try {
                    // If releasing fails, the next cycle starts at once without the cycle wait.
                    this.connection.releasePort(6);
                } catch (PrinterException e) {
                    continue;
                }
                if (!this.connection.enabled) {
                    return;
                }
            }
            waitForPollingCycle();
        }
    }

    /**
     * ping送信
     *
     * @param address ping先
     * @return 実行結果
     */
    public static boolean ping(String address) {
        // Runs the system ping with a single echo request and a timeout argument, and reports true
        // only if it exits with 0 within about 1 s. A null address is left out of the arguments;
        // any exception, including one from exec, gives false.
        boolean result = false;
        Process proc;

        try {
            Logger.getInstance();
            Logger.traceFunction(0, "TcpManager");

            Runtime runtime = Runtime.getRuntime();
            if (runtime == null) {
                Logger.getInstance();
                Logger.traceFunction(1, "TcpManager");
                return false;
            }

            List<String> args = new ArrayList<>();
            args.add("ping");
            args.add("-c");
            args.add("1");
            args.add("-w");
            args.add("1.0");
            if (address != null) {
                args.add(address);
            }
            String[] arg = args.toArray(new String[args.size()]);

            Logger.getInstance();
            Logger.log("TcpManager", "execute ping", 0);
            proc = runtime.exec(arg);

            if (proc == null) {
                return false;
            }

            // 1sec
            Date startTime = new Date();
            // Checks every 50 ms for up to 1000 ms; a non-zero exit does not end the loop, so a
            // failed ping still takes the full second.
            while ((new Date().getTime() - startTime.getTime()) < 1000) {

                try {
                    Thread.sleep(50);
                    Logger.getInstance();
                    Logger.log("TcpManager", "   ▲▲▲sleep:50", 3);
                } catch (Exception e) {
                    // NOP
                }

                try {
                    Process checkProc = proc;
                    // exitValue throws IllegalThreadStateException while the process is still
                    // running, which is the not-finished case below.
                    int t = checkProc.exitValue();
                    if (t == 0) {

                        Logger.getInstance();
                        Logger.log("TcpManager", "proc.exitValue() == 0 success", 3);
                        result = true;

                        break;
                    }

                } catch (IllegalThreadStateException e) {
                    // まだ終了してない
                    Logger.getInstance();
                    Logger.log("TcpManager", "proc is not end.", 8);
                } catch (Exception e) {
                    // NOP
                }
            }
            // Kills the process if it is still running when the second is up.
            proc.destroy();

        } catch (Exception e) {
            // NOP
        }
        Logger.getInstance();
        Logger.traceFunction(1, "TcpManager");
        return result;
    }

    /**
     * ポーリングサイクル待ち
     */
    public void waitForPollingCycle() {
        // Pads each cycle to 100 ms from lastPollTime: if the cycle took 30 ms, it sleeps 70 ms. A
        // cycle of 100 ms or more, or a zero or negative difference, gives no sleep.
        long now = new Date().getTime();
        long diff = now - this.lastPollTime;
        long sleepTime = 0;

        if (0 < diff && diff < 100) {
            sleepTime = 100 - (int) diff;
        }

        if (sleepTime != 0) {
            try {
                Thread.sleep(sleepTime);
                Logger.getInstance();
                Logger
                        .logVerbose("TcpManager", "▲▲▲▲▲▲sleepPollingCycle:" + sleepTime, 3);
            } catch (InterruptedException e) {
                Logger.log("TcpManager", "Failed to wait. " + e.getMessage(), 8);
            }
        }
    }
}
