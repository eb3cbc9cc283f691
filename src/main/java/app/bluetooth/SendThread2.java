/*
 * Runs a worker thread that writes one requested byte range to either the main or the status
 * output stream of its owner. It sends in chunks of at most 1460 bytes, each written and flushed
 * before the next. startSend() records the data, size and target type under completeLock. Unless a
 * main-port send is refused because the owner is resetting, it clears complete so run() begins.
 * run() loops, advancing sentSize after each flushed chunk, until sentSize reaches size and
 * complete is set back to true. On a write failure it sets error according to senderId, the
 * resetting flag and busy, and it may notify the owner of a lost connection.
 */
package app.bluetooth;

import java.io.BufferedOutputStream;

import app.imaging.Logger;
import printer.core.PrinterException;

/**
 * complete and busy each have their own lock, so checking one never waits on the other.
 */
public final class SendThread2 extends Thread {

    /**
     * ログ出力用のクラス名
     */
    private static final String THIS_CLASS_NAME_SEND = "SendThread";

    /**
     * Supplies the output streams, enabled, senderId and the resetting flag that run() consults.
     */
    public final TcpPrinterManager owner;

    /**
     * PrinterExceptionの格納用変数
     */
    public PrinterException error = null;

    /**
     * スレッドの動作状態
     * <br>  true=停止中
     * <br>  false=送信中
     */
    public boolean complete = true;

    /**
     * スレッドの動作状態
     * <br>  true=busy
     * <br>  false=Not busy
     */
    public boolean busy = false;

    /**
     * 送信先のソケットタイプ(0=9100/1=26100)
     */
    public int sendType;

    /**
     * The source array; chunks are written from data at index offset plus sentSize.
     */
    public byte[] data;
    /**
     * 送信対象データ内のオフセットを示す.
     */
    public int offset;

    /**
     * 送信対象データ量(バイト)
     */
    public int size;

    /**
     * 送信中のデータ量(バイト)
     */
    public int sentSize;

    public final Object busyLock = new Object();
    public final Object completeLock = new Object();

    /**
     * 送信処理の完了状態を取得する関数
     *
     * @return true: 送信停止中, false: 送信実行中
     */
    public boolean isComplete() {
        synchronized (completeLock) {
            return complete;
        }
    }

    /**
     * 送信処理の実行状態を取得する関数
     *
     * @return true: 送信実行中, false: 送信停止中
     */
    public boolean isBusy() {
        synchronized (busyLock) {
            return busy;
        }
    }

    /**
     * 送信処理の完了状態を設定する関数
     *
     * @param value true: 送信停止中にする, false: 送信実行中にする
     */
    public void setComplete(boolean value) {
        synchronized (completeLock) {
            complete = value;
            Logger.getInstance();
            Logger.debug(THIS_CLASS_NAME_SEND,
                    "send thread mComplete = " + complete,
                    3);
        }
    }

    /**
     * 送信処理の実行状態を設定する関数
     *
     * @param value False:送信停止中にする, True:送信実行中にする
     */
    public void setBusy(boolean value) {
        synchronized (busyLock) {
            busy = value;
        }
    }

    /***************************************************************************
     * public関数
     **************************************************************************/
    /**
     *
     * @param data_ 送信するデータ
     * @param size_ 送信するデータのサイズ
     * @param type バッファーの種類 (0: 送信用バッファー、それ以外: ステータス取得用バッファー)
     */
    public void startSend(final byte[] data_, final int size_, final int type) {
        // Only type 0 is labelled ":9100"; any other value is labelled ":26100".
        final String socketTypeName = (type == 0) ? ":9100" : ":26100";
        synchronized (completeLock) {
            Logger.getInstance();
            Logger.debug(THIS_CLASS_NAME_SEND,
                    "startSend" + socketTypeName + " size=" + size_, 3);
            // compareTo returning 0 means the label is ":26100". Status-port data is logged at
            // debug level and main-port data through the general log.
            if (socketTypeName.compareTo(":26100") == 0) {
                Logger.getInstance();
                Logger.debug(THIS_CLASS_NAME_SEND,
                    "SendData:" + Logger.dump(data_), 6);
            } else {
                Logger.getInstance();
                Logger.log(THIS_CLASS_NAME_SEND,
                    "SendData:" + Logger.dump(data_), 6);
            }
            // All request fields are written while completeLock is held and before complete is
            // cleared, so run() never sees a new size with an old sentSize.
            this.data = data_;
            this.offset = 0;
            this.size = size_;
            this.sendType = type;
            this.sentSize = 0;
            // When the owner is resetting, a main-port request is rejected with code -202 and
            // complete is not cleared, so run() does not send this data; status-port requests are
            // not affected.
            if (type == 0 && owner.isResetting()) {
                error = new PrinterException(
                        -202,
                        "Send was cancelled."
                );
            } else {
                error = null;
                setComplete(false);
            }

            if (socketTypeName.compareTo(":26100") == 0) {
                Logger.getInstance();
                Logger.debug(THIS_CLASS_NAME_SEND,
                    "startSend" + socketTypeName + " size=" + size_, 3);
            } else {
                Logger.getInstance();
                Logger.log(THIS_CLASS_NAME_SEND,
                    "startSend" + socketTypeName + " size=" + size_, 3);
            }
        }
    }

    /***************************************************************************
     * Override関数
     **************************************************************************/
    /**
     * スレッドの主処理
     * <br>  送信データの最大値を1460に設定している
     */
    @Override
    public void run() {
        Logger.getInstance();
        Logger.log(THIS_CLASS_NAME_SEND, "sendThread/StatusSendThread run", 0);
        int sendSize;
        while (owner.enabled) {
            if (!isComplete()) {
                if (getPriority() < Thread.NORM_PRIORITY) {
                    setPriority(Thread.NORM_PRIORITY);
                }
                // Checked before each chunk, so a request with size 0 completes on its first pass
                // without writing anything.
                if (sentSize >= size) {
                    Logger.getInstance();
                    Logger.debug(THIS_CLASS_NAME_SEND, "sent requested size.", 3);
                    setComplete(true);
                } else {
                    try {
                        Logger.getInstance();
                        Logger.debug(THIS_CLASS_NAME_SEND, "remaining data to send.", 3);
                        // Chunks are capped at 1460 bytes; for size 3000 the writes are 1460, 1460
                        // and 80, and sentSize goes 1460, 2920, 3000.
                        if (size - sentSize > 1460) {
                            sendSize = 1460;
                        } else {
                            sendSize = size - sentSize;
                        }
                        // Write data
                        BufferedOutputStream os; // Output stream
                        // Decide stream
                        if (sendType == 1) {
                            os = owner.statusOutputStream;
                        }else {
                            os = owner.outputStream;
                        }

                        Logger.getInstance();
                        Logger.debugTrace(3, THIS_CLASS_NAME_SEND);
                        os.write(data, offset + sentSize, sendSize);
                        Logger.getInstance();
                        Logger.debug(THIS_CLASS_NAME_SEND,
                                "■■■送信ストリームにwrite:" + Logger.dump(data),
                                6);

                        final String socketTypeName = (sendType == 1)
                                ? ":26100"
                                : ":9100";
                        Logger.getInstance();
                        Logger.debug(THIS_CLASS_NAME_SEND,
                                "run" + socketTypeName + " write sendSize=" + sendSize,
                                3);
                        // Flushing after every chunk pushes each one to the socket before the next
                        // is written.
                        os.flush();
                        Logger.getInstance();
                        Logger.debug(THIS_CLASS_NAME_SEND,
                                "run" + socketTypeName + " flush done." + sendSize,
                                3);

                        // sentSize moves forward only after write and flush both succeed, so a
                        // chunk that throws is not counted.
                        sentSize += sendSize;
                    } catch (Exception e) {
                        final String socketTypeName = (sendType == 1)
                                ? ":26100"
                                : ":9100";
                        Logger.getInstance();
                        Logger.log(THIS_CLASS_NAME_SEND,
                                "run" + socketTypeName + " Send data failed.\n" + e.getMessage(),
                                8);
                        // A main-port failure while owner.senderId is 1 ends the send with code
                        // -12 and does not call onConnectionLost.
                        if (sendType == 0) {
                            int senderId;
                            synchronized (owner.senderIdLock) {
                                senderId = owner.senderId;
                            }
                            if (senderId == 1) {
                                Logger.getInstance();
                                Logger.log(THIS_CLASS_NAME_SEND,
                                        "Data transmission failure_SENDER_ID_MONITORING_THREAD_SEND_9100.",
                                        8);
                                error = new PrinterException(-12,
                                        "Port is closed.");
                                setComplete(true);
                                continue;
                            }
                        }

                        // If sender process is not resetting, then notify that the connection lost event occurred.
                        if (sendType == 0 && owner.isResetting()) {
                            Logger.getInstance();
                            Logger.log(THIS_CLASS_NAME_SEND,
                                    "Data transmission failure_Resetting.",
                                    8);
                            error = new PrinterException(
                                    -202,
                                    "Send was cancelled.");
                            setComplete(true);
                            continue;
                        }

                        // While busy is set, the failure is neither reported nor completed. The
                        // finally block clears busy, so the next pass retries the same chunk, and
                        // a second failure goes on to be reported.
                        if (isBusy()) {
                            continue;
                        }

                        Logger.getInstance();
                        Logger.log(THIS_CLASS_NAME_SEND,
                                "Data transmission failure_connectionLost.",
                                8);
                        // The owner is told which port type was lost before error and complete are
                        // set, so a caller polling completion sees the error only after that call
                        // returns.
                        TcpPrinterManager.onConnectionLost(owner, sendType);
                        error = new PrinterException(-12,
                                "Port is closed.");
                        setComplete(true);
                    } finally {
                        // The finally block runs after every chunk attempt, success or failure,
                        // including after each continue above.
                        if (isBusy()) {
                            setBusy(false);
                        }
                        // The resetting flag is cleared after the first main-port chunk attempt
                        // that sees it, so a reset affects at most one failure report.
                        if (sendType == 0 && owner.isResetting()) {
                            owner.setResetting(false);
                        }
                    }
                }
            } else {
                try {
                    // Idle passes drop to minimum priority and sleep 1 ms; an interrupt only cuts
                    // the sleep short.
                    if (getPriority() > Thread.MIN_PRIORITY) {
                        setPriority(Thread.MIN_PRIORITY);
                    }
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            }
        }
        Logger.getInstance();
        Logger.trace(1, THIS_CLASS_NAME_SEND);
    }

    /**
     * Starts idle: complete true, no data, zero size and count, minimum priority; the thread is
     * not started here.
     */
    public SendThread2(TcpPrinterManager parent) {
        super();
        owner = parent;
        Logger.getInstance();
        Logger.trace(0, THIS_CLASS_NAME_SEND);
        setPriority(Thread.MIN_PRIORITY);
        this.data = null;
        this.offset = 0;
        this.size = 0;
        this.sentSize = 0;
        Logger.getInstance();
        Logger.trace(1, THIS_CLASS_NAME_SEND);
    }
}
