/*
 * Runs a worker thread that, when armed, reads whatever bytes are waiting on one of the owner's
 * two input streams into a fresh buffer. A caller arms it with reset(type), which clears the
 * buffer and error and sets complete to false under owner.receiveLock. run() then polls
 * available() every 10 ms until data appears. It reads that data into buffer, or on any exception
 * closes the affected connections and records error code -12. Either way it sets complete back to
 * true. While not armed, it drops to minimum priority and sleeps 1 ms per pass until owner.enabled
 * is cleared.
 */
package app.bluetooth;

import java.io.BufferedInputStream;

import app.imaging.Logger;
import printer.core.PrinterException;

/**
 * 物件をプリンターから受信するためのスレッド
 */
public final class ReceiveThread extends Thread {

    /**
     * ログ出力用のクラス名
     */
    private static final String THIS_CLASS_NAME_RECEIVE = "ReceiveThread";

    /**
     * ソケットタイプ
     * <br>  9100ポート用なら0、26100ポート用なら1
     * <br>  # Socket type for TCPIP(0=9100/1=26100)
     */
    public int socketType = 0;

    /**
     * スレッドの動作状況
     * <br>  true=受信処理完了
     * <br>  false=受信処理待ち
     */
    public boolean complete = true;

    /**
     * 受信するデータを格納する変数
     */
    public byte[] buffer = null;

    /**
     * 読み込み処理などで発生した例外の格納用変数
     */
    public PrinterException error = null;

    /**
     * complete is guarded by this owner's receiveLock, so every reader and writer of the flag must
     * use that same lock.
     */
    public final TcpPrinterManager owner;

    /**
     * スレッドの実行状態を返す関数
     *
     * @return True:スレッドの実行が完了 False:スレッドの実行が未完了
     */
    public boolean isComplete() {
        synchronized (owner.receiveLock) {
            return complete;
        }
    }

    /**
     * スレッドの実行状態を渡す関数
     *
     */
    public void markComplete() {
        synchronized (owner.receiveLock) {
            complete = true;
            Logger.getInstance();
            Logger.debug(THIS_CLASS_NAME_RECEIVE,
                    "ReceiveThread::mComplete = " + complete,
                    3);
        }
    }

    /**
     * 受信するデータの情報等を変数に格納する関数
     * <br>  9100ポートか26100ポートかの判定用の変数も格納する
     *
     * @param sockettype 9100ポートか26100ポートかの判定を行う
     *                   (0: 9100ポートの場合)
     *                   (1: 26100ポートの場合)
     */
    public void reset(int sockettype) {
        // Sets all fields and clears complete inside one locked block, so run() never starts on a
        // half-set request, for example a new socketType paired with an old buffer.
        synchronized (owner.receiveLock) {
            error = null;
            socketType = sockettype;
            buffer = null;
            complete = false;
        }
    }

    /***************************************************************************
     * public関数
     **************************************************************************/
    /**
     * スレッドの主処理
     */
    @Override
    public void run() {
        Logger.getInstance();
        Logger.log(THIS_CLASS_NAME_RECEIVE, "ReceiveThread run", 0);
        while (owner.enabled) {
            if (!isComplete()) {
                // Raises the thread to normal priority while a receive is pending; it goes back to
                // minimum once idle.
                if (getPriority() < Thread.NORM_PRIORITY) {
                    setPriority(Thread.NORM_PRIORITY);
                }
                try {
                    // First, read the data from Printer.
                    BufferedInputStream is; // Inputstream
                    // Decide Inputstream
                    if (socketType == 1) {
                        is = owner.statusInputStream;
                    } else {
                        is = owner.inputStream;
                    }

                    // Check input exist
                    final int bufsize = is.available(); // Acquire receive buffer size

                    // available() counts the bytes that can be read without blocking. At 0,
                    // complete stays false and the thread sleeps 10 ms and checks again, so a
                    // receive waits until data arrives or the owner is disabled.
                    if (bufsize > 0) {
                        // The array is sized to exactly the count available() reported; with 12
                        // bytes waiting, buffer becomes a 12-byte array.
                        byte[] buff = new byte[bufsize];
                        buffer = buff;
                        Logger.getInstance();
                        Logger.debug(THIS_CLASS_NAME_RECEIVE,
                                "■Start to read. socket type = " + socketType,
                                3
                        );
                        // Read data
                        is.read(buffer);

                        Logger.getInstance();
                        Logger.debug(THIS_CLASS_NAME_RECEIVE,
                                "■■■受信ストリームからread:" + Logger.dump(buffer),
                                3);
                        Logger.getInstance();
                        Logger.debug(THIS_CLASS_NAME_RECEIVE,
                                "Success to read.",
                                3);
                        // Marked complete only after the read, so a caller that sees complete true
                        // finds the filled buffer.
                        markComplete();
                        Logger.getInstance();
                        Logger.debugTrace(3, THIS_CLASS_NAME_RECEIVE);
                    } else {
                        try {
                            Thread.sleep(10);
                            Logger.getInstance();
                            Logger.debug(THIS_CLASS_NAME_RECEIVE,
                                    "▲▲▲sleep:10",
                                    3);
                        } catch (InterruptedException e) {
                            // Wake up and do nothing.
                        }
                    }
                } catch (Exception e) {
                    // A status-port failure (type 1) closes only that connection. A failure on the
                    // main port closes connection 1 and then connection 0.
                    Logger.log(THIS_CLASS_NAME_RECEIVE,
                            "Receive data failed.\n" + e.getMessage(),
                            8);
                    // 通信系が壊れている可能性があるので、該当するポートを開放する
                    if (socketType == 1) {
                        owner.closeConnection(socketType);
                    } else {
                        owner.closeConnection(1);
                        owner.closeConnection(0);
                    }
                    // error is set before markComplete, so a caller woken by completion finds it;
                    // buffer may still hold the array allocated before the failure.
                    error = new PrinterException(
                            -12,
                            "Port is closed.");
                    markComplete();
                    Logger.getInstance();
                    Logger.trace(3, THIS_CLASS_NAME_RECEIVE);
                }
            } else {
                // Idle passes run at minimum priority and sleep 1 ms each.
                if (getPriority() > Thread.MIN_PRIORITY) {
                    setPriority(Thread.MIN_PRIORITY);
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            }
        }
        // Reached only after owner.enabled becomes false.
        Logger.getInstance();
        Logger.trace(1, THIS_CLASS_NAME_RECEIVE);
    }

    /**
     * Starts at minimum priority; the thread is not started here.
     */
    public ReceiveThread(TcpPrinterManager parent) {
        super();
        owner = parent;
        setPriority(Thread.MIN_PRIORITY);
    }
}
