/*
 * Runs a worker thread that opens one TCP connection to a printer on the port given at
 * construction, and makes it ready for reading and writing. A caller first calls connect() with a
 * host. That stores the target and clears complete, and the run() loop, which polls every
 * millisecond while owner.enabled holds, picks the request up. Each attempt checks
 * BaseManager.callbackList for a "host:port" entry already present, connects with a timeout, wraps
 * the socket streams and registers the entry. It then sets complete back to true and notifies the
 * manager lock chosen by socketType, so a caller waiting on that lock can read socket, the streams
 * or error.
 */
package app.bluetooth;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import app.imaging.Logger;
import printer.core.PrinterException;

/**
 * 物件をプリンターに接続するためのスレッド(ポート9100と26100用)
 */
public final class ConnectThread extends Thread {

    /**
     * ログ出力用のクラス名
     */
    private static final String THIS_CLASS_NAME_CONNECT = "ConnectThread";

    /***************************************************************************
     * public変数
     **************************************************************************/
    /**
     * ソケットタイプ
     * <br>  9100ポート用なら0、26100ポート用なら1
     */
    public final int socketType;

    /**
     * オーナーオブジェクト
     */
    public final TcpPrinterManager owner;

    /**
     * プリンターに接続するために使われるポート番号
     * <br>  Port Number to be used in socket connection to a printer
     */
    public final int port;

    /**
     * スレッドの動作状況
     * <br>  true=休止中
     * <br>  false=接続中
     */
    public boolean complete = true;

    /**
     * 接続したプリンターのアドレスが格納される変数
     */
    public String host;

    /**
     * 接続したプリンターとの送受信を行うためのソケットオブジェクト
     */
    public Socket socket;

    /**
     * read処理に使われる InputStream オブジェクト
     */
    public BufferedInputStream inputStream;

    /**
     * write処理に使われるOutputStreamオブジェクト
     */
    public BufferedOutputStream outputStream;

    /**
     * 接続時などに発生した例外オブジェクト
     */
    public PrinterException error;

    /**
     * mCompleteアクセス用同期ロックオブジェクト
     */
    public final Object lock = new Object();

    /**
     * スレッドの実行状態を返す関数
     *
     * @return true: 休止中、false: 接続中
     */
    public boolean isComplete() {
        // Reads under the same lock that setComplete writes under, so a caller polling from
        // another thread sees the latest value.
        synchronized (lock) {
            return complete;
        }
    }

    /**
     * スレッドの実行状態を渡す関数
     * @param value True:スレッドの実行が完了 False: スレッドの実行が未完了
     */
    public void setComplete(boolean value) {
        synchronized (lock) {
            if (value) {
                // Dropping to the lowest priority when an attempt finishes leaves the idle polling
                // loop as little CPU time as possible; a value of false leaves the priority
                // unchanged.
                setPriority(MIN_PRIORITY);
            }
            complete = value;
            Logger.getInstance();
            Logger.log(THIS_CLASS_NAME_CONNECT,
                    "mComplete = " + complete,
                    3);
        }
    }

    /***************************************************************************
     * public関数
     **************************************************************************/
    /**
     * スレッドの動作をリクエストする
     *
     * @param target 接続先のアドレス
     */
    public void connect(String target) {
        Logger.getInstance();
        Logger.trace(0, THIS_CLASS_NAME_CONNECT);
        // The result fields are cleared before setComplete(false) flips the flag, so once run()
        // sees a pending request, no socket, stream or error from an earlier attempt remains.
        host = target;
        socket = null;
        inputStream = null;
        outputStream = null;
        error = null;
        setComplete(false);
        Logger.getInstance();
        Logger.trace(1, THIS_CLASS_NAME_CONNECT);
    }

    /**
     * スレッドの主処理
     */
    @Override
    public void run() {
        Logger.getInstance();
        Logger.log(THIS_CLASS_NAME_CONNECT,
                "ConnectThread(9100)/StatusConnectThread(26100) run",
                0);

        // The loop exits only when the owner clears enabled; between requests it sleeps 1 ms per
        // pass instead of blocking.
        while (owner.enabled) {
            if (!isComplete()) {
                Logger.getInstance();
                Logger.log(THIS_CLASS_NAME_CONNECT,
                        "isCompete = false.",
                        0);
                try {
                    try {
                        // A fresh Socket is made for every attempt, even one that the duplicate
                        // check below rejects.
                        socket = new Socket();
                        Logger.getInstance();
                        Logger.log(THIS_CLASS_NAME_CONNECT,
                                "mSocket = new Socket().",
                                3);
                        // The duplicate check and the later list.add run inside one block on
                        // BaseManager.initLock, so for any code holding that same lock they act as
                        // a single step on callbackList.
                        synchronized (BaseManager.initLock) {
                            Logger.getInstance();
                            Logger.trace(0, THIS_CLASS_NAME_CONNECT);
                            error = null;
                            String address;
                            ArrayList list = BaseManager.callbackList;
                            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                                address = (String)iterator.next();
                                Logger.getInstance();
                                Logger.log(THIS_CLASS_NAME_CONNECT,
                                        "mListOpenAddress.size = :" + list.size(),
                                        3);
                                // Entries are keyed as host, colon, port, so with host "printer"
                                // and port 9100 the key is "printer:9100"; the same host on 26100
                                // is a separate entry.
                                if (address.equals(host + ":" + String.valueOf(port))) {
                                    error = new PrinterException(
                                            -11,
                                            "Port is already open.");
                                    Logger.getInstance();
                                    Logger.log(THIS_CLASS_NAME_CONNECT,
                                            "mListOpenAddress.size = :" + list.size(),
                                            3);
                                    Logger.getInstance();
                                    Logger.log(THIS_CLASS_NAME_CONNECT,
                                            "exception:" + host + ":" + String.valueOf(port)
                                                    + "is in port list.",
                                            8);
                                    // Stops scanning at the first match; error is now non-null, so
                                    // the connect block below is skipped and the attempt ends with
                                    // code -11.
                                    break;
                                }
                            }
                            if (error == null) {
                                Logger.getInstance();
                                Logger.log(THIS_CLASS_NAME_CONNECT,
                                        "connect: " + host + ":" + String.valueOf(port),
                                        0);
                                Logger.getInstance();
                                Logger.log(THIS_CLASS_NAME_CONNECT,
                                        "connect TCP socket start.",
                                        3);
                                // The connect timeout is 10000 ms when Settings2.isShortTimeout
                                // returns true for owner.useShortTimeout, otherwise 60000 ms; a
                                // timeout arrives as an IOException and maps to code -21.
                                socket.connect(
                                        new InetSocketAddress(InetAddress.getByName(host), port),
                                        Settings2.isShortTimeout(owner.useShortTimeout)
                                                ? 10000
                                                : 60000
                                );
                                Logger.getInstance();
                                Logger.log(THIS_CLASS_NAME_CONNECT,
                                        "connect TCP socket end.",
                                        3);
                                // Nagle's algorithm is disabled so small writes go out at once
                                // instead of being held for coalescing.
                                socket.setTcpNoDelay(true);
                                inputStream = new BufferedInputStream(socket.getInputStream());
                                // The 1460-byte output buffer matches the 1460-byte chunk size
                                // SendThread2 uses.
                                outputStream = new BufferedOutputStream(socket.getOutputStream(),
                                        1460);
                                Logger.getInstance();
                                Logger.log(THIS_CLASS_NAME_CONNECT,
                                        "add" + host + ":" + String.valueOf(port),
                                        3);
                                Logger.getInstance();
                                Logger.log(THIS_CLASS_NAME_CONNECT,
                                        "mListOpenAddress.size = :" + list.size(),
                                        3);
                                // The key is added only after the connect and both streams
                                // succeed, so a failed attempt leaves no entry.
                                list.add(host + ":" + String.valueOf(port));
                                Logger.getInstance();
                                Logger.log(THIS_CLASS_NAME_CONNECT,
                                        "mListOpenAddress.size = :" + list.size(),
                                        3);
                            }
                            Logger.getInstance();
                            Logger.trace(1, THIS_CLASS_NAME_CONNECT);
                        }
                        // The continue skips the sleep branch, but the finally block below still
                        // runs first, so completion is still signalled.
                        continue;
                    } catch (UnknownHostException e1) {
                        Logger.getInstance();
                        Logger.log(THIS_CLASS_NAME_CONNECT,
                                "Connection failed. " + e1.getMessage(),
                                8);
                        error = new PrinterException(
                                -1,
                                "Failed to get the handle.");
                    } catch (RuntimeException e2) {
                        Logger.getInstance();
                        Logger.log(THIS_CLASS_NAME_CONNECT,
                                "Connection failed. " + e2.getMessage(),
                                8);
                        error = new PrinterException(
                                -1,
                                "Failed to get the handle.");
                    } catch (IOException e) {
                        Logger.getInstance();
                        Logger.log(THIS_CLASS_NAME_CONNECT,
                                "Connection failed. " + e.getMessage(),
                                8);
                        error = new PrinterException(
                                -21,
                                "Failed to connect.");
                    }
                } finally {
                    // Status sockets (socketType 1) signal on connectStatusLock and other sockets
                    // on connectLock, so a waiter for one port is not woken by the other.
                    synchronized ((socketType == 1)
                            ? TcpPrinterManager.connectStatusLock
                            : TcpPrinterManager.connectLock) {
                        Logger.getInstance();
                        Logger.trace(0, THIS_CLASS_NAME_CONNECT);

                        // complete is set while the monitor is held, so a waiter woken by notify()
                        // sees true and the error or streams written above. notify() wakes only
                        // one waiting thread.
                        setComplete(true);
                        Logger.getInstance();
                        Logger.print(THIS_CLASS_NAME_CONNECT,
                                ((socketType == 1)
                                        ? "mLockToWaitForConnectStatusEnd"
                                        : "mLockToWaitForConnectEnd") + ".notify()");
                        (
                                socketType == 1
                                        ? TcpPrinterManager.connectStatusLock
                                        : TcpPrinterManager.connectLock
                        ).notify();
                        Logger.getInstance();
                        Logger.trace(1, THIS_CLASS_NAME_CONNECT);
                    }
                }
            } else {
                try {
                    // 1 ms poll interval while idle; an interrupt only ends the sleep early.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // 起こされたら何もせず
                }
            }
        }
    }

    /**
     * コンストラクタ
     * @param parent オーナーオブジェクト
     * @param port_number ポート番号
     * @param id ソケットタイプ(0=9100用、1=26100用)
     */
    public ConnectThread(TcpPrinterManager parent, int port_number, final int id) {
        // Only stores the owner, port and socket type; the thread is not started here.
        super();
        owner = parent;
        port = port_number;
        socketType = id;
    }
}
