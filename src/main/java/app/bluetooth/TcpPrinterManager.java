/*
 * Manages a printer reached over TCP through two sockets to one IPv4 address: a data port 9100
 * (port type 0) and a status port 26100 (port type 1). Each port has its own connect, send and
 * receive worker threads, started in the constructor along with a monitor thread. sendData opens
 * and probes the status port first, then opens the data port within the same 10 s budget, and
 * finally wires a new ring buffer to the callback threads. Before each use, ensureConnected
 * reopens a port that has been idle longer than timeoutMs minus 15 s and marks it busy;
 * applyStatus later frees the port and stamps its last-use time, so the two are called in pairs.
 * The close paths remove "address:port" entries from the inherited callbackList and null the
 * socket and stream fields, so a repeated close finds nothing to do.
 */
package app.bluetooth;

import android.os.NetworkOnMainThreadException;

import app.imaging.Logger;
import lombok.SneakyThrows;
import printer.command.CommandBuilder;
import printer.core.PrinterException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TcpPrinterManager extends BaseManager {
    /**
     * Workers that open the data (9100) and status (26100) sockets. waitForConnect copies their
     * socket and streams into the fields below once they complete.
     */
    public ConnectThread connectThread;
    public ConnectThread statusConnectThread;
    /**
     * Static, so every manager instance shares them. waitForConnect waits on connectLock for the
     * data port and on connectStatusLock for the status port, and releaseResources notifies each
     * once.
     */
    public static final Object connectLock = new Object();
    public static final Object connectStatusLock = new Object();
    /**
     * Receive workers. receiveData and waitForThreads reset statusReceiveThread with 1, and
     * waitForThreads resets receiveThread with 0.
     */
    public ReceiveThread receiveThread;
    public ReceiveThread statusReceiveThread;
    /**
     * Data-port (9100) socket and streams. The close helpers null them by comparing identity, so
     * they are null after any close path.
     */
    public Socket socket;
    public BufferedInputStream inputStream;
    public BufferedOutputStream outputStream;
    /**
     * Status-port (26100) socket and streams. A null statusInputStream makes receiveData fail with
     * -12 and makes waitForThreads return at once.
     */
    public Socket statusSocket;
    public BufferedInputStream statusInputStream;
    public BufferedOutputStream statusOutputStream;
    /**
     * Disabled whenever the data port is torn down and enabled at the end of a successful
     * sendData. Its portIds array receives two bytes from the status reply read during open.
     */
    public TcpMonitorThread monitorThread;

    /**
     * Serializes release, so its two closeConnection calls run as a pair.
     */
    public final Object closeLock = new Object();

    /**
     * Idle limit in ms for both ports. ensureConnected reconnects a port after timeoutMs - 15000
     * ms without use.
     */
    public final int timeoutMs;

    /**
     * Guard the last-use time and busy flag of the data and status ports in ensureConnected,
     * applyStatus, onReadable and onConnectionLost. sendData also holds each one for the whole of
     * that port's connect loop.
     */
    public final Object socketLock;
    public final Object statusSocketLock;

    /**
     * Epoch ms stamped by applyStatus. Every close path sets it to 0, and a 0 forces a reconnect
     * on the next ensureConnected.
     */
    public long lastUsedTime;
    public long lastStatusUsedTime;
    /**
     * Set by ensureConnected and cleared by applyStatus or by a close. While a flag is true, the
     * idle-reconnect check is skipped for that port.
     */
    public boolean socketBusy;
    public boolean statusSocketBusy;

    /**
     * Send workers. When a write times out, writeBuffer replaces the matching one with a new
     * thread.
     */
    public SendThread2 sendThread;
    public SendThread2 statusSendThread;
    /**
     * sendLock2 wraps each reset-and-read of the status receive thread. statusSendLock serializes
     * writes to the status port, while data writes use the inherited writeLock.
     */
    public final Object sendLock2 = new Object();
    public final Object statusSendLock = new Object();

    /**
     * When true, a failed reconnect in ensureConnected is rethrown without disconnecting the
     * ports.
     */
    public boolean aborted = false;
    public boolean useShortTimeout;
    public boolean resetting;
    public final Object receiveLock = new Object();

    /**
     * Target IPv4 address. It is set by sendData, nulled by releaseResources, and used to build
     * the "address:port" keys removed from callbackList.
     */
    public String address = null;

    /**
     * 1 while the current write came with port type 900, otherwise 0; written under senderIdLock.
     */
    public int senderId = 0;

    public final Object senderIdLock = new Object();


    /**
     * The argument is stored as timeoutMs, the idle limit that ensureConnected uses after
     * subtracting 15000 ms. All seven worker threads start here, each given this manager. No
     * address is passed to them yet; the connect threads get one later through connect(address),
     * from sendData or ensureConnected.
     */
    public TcpPrinterManager(int selectLanguage) {
        timeoutMs = selectLanguage;
        socket = null;
        inputStream = null;
        outputStream = null;
        statusSocket = null;
        statusInputStream = null;
        statusOutputStream = null;
        address = null;
        socketLock = new Object();
        statusSocketLock = new Object();
        dataList = new ArrayList<>();


        lastUsedTime = 0L;
        lastStatusUsedTime = 0L;
        socketBusy = false;
        statusSocketBusy = false;
        Logger.getInstance();
        Logger.logVerbose("TcpManager", "●SendThread start", 3);
        sendThread = new SendThread2(this);
        sendThread.start();
        Logger.getInstance();
        Logger.logVerbose("TcpManager", "●ReceiveThread start", 3);
        receiveThread = new ReceiveThread(this);
        receiveThread.start();
        Logger.getInstance();
        Logger.logVerbose("TcpManager", "●mStatusSendThread start", 3);
        statusSendThread = new SendThread2(this);
        statusSendThread.start();
        Logger.getInstance();
        Logger.logVerbose("TcpManager", "●StatusReceiveThread start", 3);
        statusReceiveThread = new ReceiveThread(this);
        statusReceiveThread.start();
        Logger.getInstance();
        Logger.logVerbose("TcpManager", "●ConnectThread(9100) start", 3);
        // 9100 is paired with 0 and 26100 with 1. These are the same port-type values that
        // closeConnection, disconnect and waitForConnect use to pick a port.
        connectThread = new ConnectThread(this, 9100, 0);
        connectThread.start();
        Logger.getInstance();
        Logger.logVerbose("TcpManager", "●StatusConnectThread(26100) start", 3);
        statusConnectThread = new ConnectThread(this, 26100, 1);
        statusConnectThread.start();
        Logger.getInstance();
        Logger.logVerbose("TcpManager", "●TcpMonitoringThread start", 3);
        monitorThread = new TcpMonitorThread(this);
        monitorThread.start();
    }

    /**
     * Static teardown for a manager whose link dropped. For any port type other than 1, it closes
     * the data port, disables the monitor and sets network state 0. The status port is closed in
     * every case, so 1 leaves the data port open and 0 closes both. The busy flags and last-use
     * times are zeroed under their socket locks first, so the next ensureConnected sees each port
     * as free and stale.
     */
    public static void onConnectionLost(TcpPrinterManager manager, final int portType) {
        Logger.getInstance();
        Logger.log("TcpManager", "connectionLost(" + (portType == 1 ? "26100" : "9100") + ")", 0);

        if (portType != 1) {
            synchronized (manager.socketLock) {
                manager.socketBusy = false;
                if (manager.lastUsedTime != 0L) {
                    manager.lastUsedTime = 0L;
                }
            }

            // The entry removed is address + ":9100", the key format every close path uses.
            // Failures from the list are swallowed, so the sockets still get closed.
            synchronized (initLock) {
                try {
                    Logger.getInstance();
                    Logger.log("TcpManager", "remove" + manager.address + ":" + String.valueOf(9100), 3);
                    Logger.getInstance();
                    ArrayList<String> list = callbackList;
                    Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
                    list.remove(manager.address + ":" + String.valueOf(9100));
                    Logger.getInstance();
                    Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
                } catch (Exception e) {
                    // ignore
                }

                manager.closeInputStream(manager.inputStream);
                manager.closeOutputStream(manager.outputStream);
                manager.closeSocket(manager.socket, false);
            }

            manager.inputStream = null;
            manager.outputStream = null;
            manager.socket = null;

            // The monitor is switched off whenever the data port goes down; only a complete
            // sendData switches it back on.
            manager.monitorThread.setEnabled(false);
            manager.setNetworkState(0);
        }


        synchronized (manager.statusSocketLock) {
            manager.statusSocketBusy = false;
            manager.lastStatusUsedTime = 0L;
        }
        synchronized (initLock) {
            try {
                Logger.getInstance();
                Logger.log("TcpManager", "remove" + manager.address + ":" + String.valueOf(9100), 3);
                Logger.getInstance();
                ArrayList<String> list = callbackList;
                Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
                list.remove(manager.address + ":" + String.valueOf(26100));
                Logger.getInstance();
                Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
            } catch (Exception e) {
                //ignore
            }

            manager.closeInputStream(manager.statusInputStream);
            manager.closeOutputStream(manager.statusOutputStream);
            manager.closeSocket(manager.statusSocket, false);
        }

        Logger.log("TcpManager", "connectionLost(" + (portType == 1 ? "26100" : "9100") + ")", 1);
    }


    // Finds the status header and returns the value assembled from the 0xC?/0xD? status nibbles.
    public static int parseStatus(byte[] bytes) {
        Logger.getInstance();
        int status = 0;
        Logger.trace(0, "TcpManager");

        // State numbers count bytes after the first 83. States 1 and 2 expect 73, states 3 and 4
        // expect 0, state 5 expects -63 and state 6 expects 0 or -128. States 7 to 11 are not
        // checked, and state 12 reads the length. state starts at -1 while no 83 has been seen.
        final int STS_BEGIN = 0;
        final int STS_S1 = 1;
        final int STS_S2 = 2;
        final int STS_S3 = 3;
        final int STS_S4 = 4;
        final int STS_STS1 = 5;
        final int STS_STS2 = 6;
        final int STS_HEAD_END = 12;

        int packetSize = 0;
        int state = STS_BEGIN - 1;
        int statusStart = 0;

        // Any reply shorter than 13 bytes yields 0 without scanning. sendData turns a 0 result
        // from a non-empty reply into a receive-timeout error.
        if (bytes.length < 13) {
            return 0;
        }

        // Only the first 83 starts the header. After it, every byte advances state by one, so
        // later 83 bytes count as ordinary data and state keeps rising past 12 with no further
        // effect.
        for (int i = 0; i < bytes.length; i++) {
            if (state == STS_BEGIN - 1) {
                if (bytes[i] == 83) {
                    state++;
                }
            } else {
                state++;
                switch (state) {
                    case STS_S1:
                    case STS_S2:
                        // A mismatch in any fixed header byte rejects the whole reply with 0.
                        if (bytes[i] != 73) {
                            return 0;
                        }
                        break;
                    case STS_S3:
                    case STS_S4:
                        if (bytes[i] != 0) {
                            return 0;
                        }
                        break;
                    case STS_STS1:
                        if (bytes[i] != -63) {
                            return 0;
                        }
                        break;
                    case STS_STS2:
                        if (bytes[i] != 0 && bytes[i] != -128) {
                            return 0;
                        }
                        break;
                    case STS_HEAD_END:
                        // The length is little-endian over the last two header bytes. With the 83
                        // at index 0, packetSize = bytes[11] + bytes[12] * 256 and the body starts
                        // at index 13; for example, bytes 0x04, 0x00 give 4.
                        packetSize = bytes[i - 1] + bytes[i] * 256;
                        statusStart = i + 1;
                        break;
                    default:
                        break;
                }
            }
        }

        // A header that started but ended before state 12 leaves packetSize at 0, so the body is
        // skipped and 0 is returned.
        if (state != STS_BEGIN - 1) {
            byte[] tmpStatus = new byte[8];
            if (packetSize > 0) {
                int k = 0;
                int statusState = 0;
                int statusValue = 0;
                // A status group is one byte with high nibble 0xC followed by seven with high
                // nibble 0xD. The lead byte's low nibble fills bits 0-3 and the k-th follower's
                // fills bits 4k to 4k+3. Example: C1 D2 D0 D0 D0 D0 D0 D0 gives 1 + (2 << 4) = 33.
                // Any other byte inside a group abandons it and is not itself rechecked as a new
                // lead. If several complete groups appear, the last one wins.
                for (int j = statusStart; j < bytes.length; j++) {
                    if (statusState != 0) {
                        if ((bytes[j] & 0xF0) != 0xd0) {
                            statusState = 0;
                            continue;
                        }
                        k++;
                        statusValue = statusValue + ((bytes[j] & 0x0f) << (k * 4));
                        tmpStatus[k] = bytes[j];
                        if (k != 7) {
                            continue;
                        }
                        status = statusValue;
                        statusState = 0;
                    } else {
                        if ((bytes[j] & 0xF0) == 0xc0) {
                            statusValue = bytes[j] & 0x0f;
                            tmpStatus[0] = bytes[j];
                            statusState = 1;
                        }
                    }
                    // k returns to 0 only on bytes scanned while no group is open, so each lead
                    // byte starts counting its followers from 1.
                    k = 0;
                }
            }

            Logger.getInstance();
            Logger.trace(1, "TcpManager");

            return status;
        }

        return 0;
    }

    /**
     * Checks a status reply with the same header walk as parseStatus, but returns whether the
     * header was found and passed rather than the value. When portIds has at least two slots, the
     * bytes at states 9 and 10 (indexes 9 and 10 when the 83 is at index 0) are copied in as
     * unsigned 0-255 values. The body is scanned only when refreshStatus is true, and each
     * complete group is then compared with the callback thread's status. A header that starts but
     * stops before state 12 still returns true.
     */
    public final boolean handleStatusResponse(final int[] portIds, byte[] bytes, boolean refreshStatus) {
        Logger.getInstance();
        Logger.traceVerbose(0, "TcpManager");


        final int STS_BEGIN = 0;
        final int STS_S1 = 1;
        final int STS_S2 = 2;
        final int STS_S3 = 3;
        final int STS_S4 = 4;
        final int STS_STS1 = 5;
        final int STS_STS2 = 6;
        final int STS_ASB = 10;
        final int STS_HEAD_END = 12;

        int packetSize = 0;
        int state = STS_BEGIN - 1;
        int statusStart = 0;

        // Replies under 13 bytes fail here. ensureConnected therefore treats a short non-empty
        // reply as invalid and raises a receive timeout.
        if (bytes.length < 13) {
            return false;
        }

        for (int i = 0; i < bytes.length; i++) {
            if (state == STS_BEGIN - 1) {
                if (bytes[i] == 83) {
                    state++;
                }
            } else {
                state++;
                switch (state) {
                    case STS_S1:
                    case STS_S2:
                        if (bytes[i] != 73) {
                            return false;
                        }
                        break;
                    case STS_S3:
                    case STS_S4:
                        if (bytes[i] != 0) {
                            return false;
                        }
                        break;
                    case STS_STS1:
                        if (bytes[i] != -63) {
                            return false;
                        }
                        break;
                    case STS_STS2:
                        if (bytes[i] != 0 && bytes[i] != -128) {
                            return false;
                        }
                        break;
                    case STS_ASB:
                        // A null or short portIds array skips the copy without error.
                        if (portIds != null && portIds.length >= 2) {
                            portIds[0] = (bytes[i - 1] & 0xff);
                            portIds[1] = (bytes[i] & 0xff);
                        }
                        break;
                    case STS_HEAD_END:
                        packetSize = bytes[i - 1] + bytes[i] * 256;
                        statusStart = i + 1;
                        break;
                    default:
                        break;
                }
            }
        }


        if (state != STS_BEGIN - 1) {
            byte[] tmpStatus = new byte[8];
            if (refreshStatus && packetSize > 0) {
                int k = 0;
                int statusState = 0;
                int statusValue = 0;
                for (int j = statusStart; j < bytes.length; j++) {
                    if (statusState != 0) {
                        if ((bytes[j] & 0xF0) != 0xd0) {
                            statusState = 0;
                            continue;
                        }
                        k++;
                        statusValue = statusValue + ((bytes[j] & 0x0f) << (k * 4));
                        tmpStatus[k] = bytes[j];
                        if (k != 7) {
                            continue;
                        }
                        // For each complete group that differs from callbackThread.status,
                        // the eight raw bytes go to the ring buffer and the callback thread is
                        // started. An unchanged status writes nothing.
                        synchronized (BaseManager.statusLock) {
                            Logger.getInstance();
                            Logger.log("TcpManager", "Printer status detected.", 3);
                            if (this.callbackThread.status != statusValue) {
                                Logger.getInstance();
                                Logger.log("TcpManager", "Printer status changed.", 3);
                                Logger.getInstance();
                                Logger.log("TcpManager", "write status to ring buffers." + Logger.toHexString(tmpStatus), 3);
                                this.ringBuffer.write(tmpStatus);

                                if (this.callbackThread != null) {
                                    Logger.getInstance();
                                    Logger.log("TcpManager", "start callback thread.", 3);
                                }
                                this.callbackThread.signal();
                            }
                            // statusState is cleared whether or not the status changed, so the
                            // next group needs a new 0xC lead byte.
                            statusState = 0;
                        }
                    } else {
                        if ((bytes[j] & 0xF0) == 0xc0) {
                            statusValue = bytes[j] & 0x0f;
                            tmpStatus[0] = bytes[j];
                            statusState = 1;
                        }
                    }
                    k = 0;
                }
            }

            Logger.getInstance();
            Logger.traceVerbose(1, "TcpManager");

            return true;
        }

        return false;
    }

    /**
     * Closes one port: type 1 closes the status port, and any other value closes the data port.
     * Under initLock, the callbackList entry is removed and the streams and socket are closed; the
     * last-use time and busy flag are then zeroed. Unlike disconnect, it leaves the monitor thread
     * and the network state untouched.
     */
    public final void closeConnection(int portType) {
        Logger.log("TcpManager", "closeConnection(" + (portType == 1 ? "26100" : "9100") + ")", 0);

        if (portType == 1) {


            synchronized (initLock) {
                try {
                    Logger.getInstance();
                    Logger.log("TcpManager", "remove" + this.address + ":" + String.valueOf(26100), 3);
                    Logger.getInstance();
                    ArrayList<String> list = callbackList;
                    Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
                    list.remove(this.address + ":" + String.valueOf(26100));
                    Logger.getInstance();
                    Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
                } catch (Exception e) {
                    //ignore
                }

                this.closeInputStream(this.statusInputStream);
                this.closeOutputStream(this.statusOutputStream);
                this.closeSocket(this.statusSocket, false);

            }
            // A zero last-use time makes now - lastStatusUsedTime exceed any threshold, so the
            // next ensureConnected always reopens this port.
            this.lastStatusUsedTime = 0L;
            this.statusSocketBusy = false;

        } else {
            synchronized (initLock) {

                Logger.getInstance();

                Logger.trace(0, "TcpManager");
                try {
                    Logger.getInstance();
                    Logger.log("TcpManager", "remove" + this.address + ":" + String.valueOf(9100), 3);
                    Logger.getInstance();
                    ArrayList<String> list = callbackList;
                    Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
                    list.remove(this.address + ":" + String.valueOf(9100));
                    Logger.getInstance();
                    Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
                } catch (Exception e) {
                    //ignore
                }

                closeInputStream(this.inputStream);
                closeOutputStream(this.outputStream);
                closeSocket(this.socket, false);

                Logger.getInstance();
                Logger.trace(1, "TcpManager");
            }
            this.lastUsedTime = 0L;
            this.socketBusy = false;
        }
        Logger.log("TcpManager", "closeConnection(" + (portType == 1 ? "26100" : "9100") + ")", 1);
    }

    /**
     * Synchronized on this, so the close and the nulling in finally do not interleave with the
     * other close helpers. The finally block nulls inputStream when the argument is that same
     * object and nulls statusInputStream otherwise, so only one of those two fields should be
     * passed. A null argument does nothing. Close errors are ignored, including
     * NetworkOnMainThreadException when called on the main thread.
     */
    public final synchronized void closeInputStream(BufferedInputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException | NetworkOnMainThreadException e) {
                //ignore
            } finally {
                if (in == this.inputStream) {
                    this.inputStream = null;
                } else {
                    this.statusInputStream = null;
                }
            }
        }
    }

    /**
     * Same identity rule as closeInputStream: an argument that is not outputStream clears
     * statusOutputStream.
     */
    public final synchronized void closeOutputStream(BufferedOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException | NetworkOnMainThreadException e) {
                //ignore
            } finally {
                if (out == this.outputStream) {
                    this.outputStream = null;
                } else {
                    this.statusOutputStream = null;
                }
            }
        }
    }

    /**
     * With hasLinger true, SO_LINGER is set to 100 seconds before close, so close can block while
     * unsent data drains. onReadable forwards its caller's choice here, and every other caller
     * passes false. The finally block nulls socket or statusSocket by the same identity rule as
     * the stream helpers.
     */
    public final synchronized void closeSocket(Socket sock, boolean hasLinger) {
        if (sock != null) {
            try {
                if (hasLinger) {
                    sock.setSoLinger(true, 100);
                }
                Logger.getInstance();
                Logger.log("TcpManager", "socket.close() start", 3);
                sock.close();
                Logger.getInstance();
                Logger.log("TcpManager", "socket.close() end", 3);
            } catch (IOException | NetworkOnMainThreadException e) {
                //ignore
            } finally {
                if (sock == this.socket) {
                    this.socket = null;
                } else {
                    this.statusSocket = null;
                }
            }
        }
    }

    /**
     * For any type other than 1, this tears down both ports: it closes the data port, disables the
     * monitor and sets network state 0, then closes the status port unconditionally. disconnect(1)
     * closes only the status port. Calling it again does nothing harmful, because the close
     * helpers skip fields that are already null.
     */
    public final void disconnect(int portType) {
        Logger.getInstance();
        Logger.trace(0, "TcpManager");

        if (portType != 1) {
            if (this.lastUsedTime != 0L) {
                this.lastUsedTime = 0L;
            }
            this.socketBusy = false;

            synchronized (initLock) {
                Logger.getInstance();
                Logger.trace(0, "TcpManager");
                try {
                    Logger.getInstance();
                    Logger.log("TcpManager", "remove" + this.address + ":" + String.valueOf(9100), 3);
                    Logger.getInstance();
                    ArrayList<String> list = callbackList;
                    Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
                    list.remove(this.address + ":" + String.valueOf(9100));
                    Logger.getInstance();
                    Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
                } catch (Exception e) {
                    //ignore
                }

                this.closeInputStream(this.inputStream);
                this.closeOutputStream(this.outputStream);
                this.closeSocket(this.socket, false);

                Logger.getInstance();
                Logger.trace(1, "TcpManager");
            }

            this.monitorThread.setEnabled(false);
            setNetworkState(0);


        }
        this.lastStatusUsedTime = 0L;
        this.statusSocketBusy = false;

        synchronized (initLock) {

            Logger.getInstance();

            Logger.trace(0, "TcpManager");
            try {
                Logger.getInstance();
                Logger.log("TcpManager", "remove" + this.address + ":" + String.valueOf(26100), 3);
                Logger.getInstance();
                ArrayList<String> list = callbackList;
                Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
                list.remove(this.address + ":" + String.valueOf(26100));
                Logger.getInstance();
                Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
            } catch (Exception e) {
                //ignore
            }
            closeInputStream(this.statusInputStream);
            closeOutputStream(this.statusOutputStream);
            closeSocket(this.statusSocket, false);

            Logger.getInstance();
            Logger.trace(1, "TcpManager");
        }
        Logger.getInstance();
        Logger.trace(1, "TcpManager");

    }


    /**
     * Resets each receive thread, gives it 20 ms, then marks it complete and rethrows any error it
     * recorded. The status port goes first under sendLock2, then the data port under the inherited
     * readLock. If the status stream is closed, it returns before touching the data side, and a
     * status error likewise stops it before the data side.
     */
    public final void waitForThreads() throws PrinterException {
        if (this.statusInputStream == null) {
            return;
        }

        synchronized (this.sendLock2) {
            this.statusReceiveThread.reset(1);
            try {
                Thread.sleep(20);
                Logger.getInstance();
                Logger.logVerbose("TcpManager", "▲▲▲sleep:20", 3);
            } catch (InterruptedException e) {
            }

            this.statusReceiveThread.markComplete();
            if (this.statusReceiveThread.error != null) {
                throw this.statusReceiveThread.error;
            }
        }

        if (this.inputStream == null) {
            return;
        }

        synchronized (readLock) {
            this.receiveThread.reset(0);
            try {
                Thread.sleep(20);
                Logger.getInstance();
                Logger.logVerbose("TcpManager", "▲▲▲sleep:20", 3);
            } catch (InterruptedException e) {
            }

            this.receiveThread.markComplete();
            if (this.receiveThread.error != null) {
                throw this.receiveThread.error;
            }
        }

    }

    /**
     * timeoutMillis is an absolute deadline in epoch ms, not a duration; receiveData passes now +
     * 2000. It polls the status receive thread every 10 ms, and past the deadline it marks the
     * thread complete and throws -201. When the receive thread reports an error, an error from the
     * status send thread takes precedence and is thrown instead. Otherwise the thread's buffer is
     * returned as it is.
     */
    public final byte[] receiveBytes(long timeoutMillis) throws PrinterException {
        while (!this.statusReceiveThread.isComplete()) {
            if (timeoutMillis <= new Date().getTime()) {
                this.statusReceiveThread.markComplete();
                Logger.getInstance();
                Logger.log("TcpManager", "Receive timeout.", 8);
                throw new PrinterException(-201, "Receive timeout.");
            }
            try {
                Thread.sleep(10L);
                Logger.getInstance();
                Logger.logVerbose("TcpManager", "▲▲▲sleep:10", 3);
            } catch (InterruptedException e) {
            }

        }
        if (this.statusReceiveThread.error != null) {
            if (this.statusSendThread.error != null) {
                throw this.statusSendThread.error;
            }

            PrinterException tmpError = this.statusReceiveThread.error;

            throw tmpError;
        } else {
            return this.statusReceiveThread.buffer;
        }
    }


    /**
     * Blocks on the static lock for the port type until the connect thread reports completion. The
     * loop checks isComplete before every wait and again after every wake, so an already-finished
     * thread never blocks here. On success, the thread's socket and streams become this manager's
     * fields, and a data-port connect also sets network state 3. If the thread recorded an error,
     * that error is thrown and the fields are left unchanged.
     */
    public final void waitForConnect(ConnectThread thread, int portType, boolean abort) throws PrinterException {

        Logger.getInstance();
        Logger.log("TcpManager", thread.getName(), 0);

        Object lock;
        if (portType == 1) {
            lock = connectStatusLock;
        } else {
            lock = connectLock;
        }

        synchronized (lock) {
            Logger.getInstance();
            Logger.trace(0, "TcpManager");
            while (!thread.isComplete()) {
                try {
                    Logger.getInstance();
                    Logger.log("TcpManager", "wait", 3);
                    lock.wait();
                } catch (InterruptedException e) {
                    // With abort set, an interrupt closes both ports and goes back to waiting
                    // instead of failing. ensureConnected sets abort only for purpose 6 on the
                    // status port.
                    if (abort) {
                        release();
                        continue;
                    }
                    // Otherwise, the partly opened connection is adopted into the fields first so
                    // disconnect can close it, and then -1 is thrown.
                    if (portType == 1) {
                        this.statusSocket = thread.socket;
                        this.statusInputStream = thread.inputStream;
                        this.statusOutputStream = thread.outputStream;
                    } else {
                        this.socket = thread.socket;
                        this.inputStream = thread.inputStream;
                        this.outputStream = thread.outputStream;
                    }
                    disconnect(portType);
                    Logger.getInstance();
                    Logger.log("TcpManager", "Failed to get the handle.", 8);
                    throw new PrinterException(-1, "Failed to get the handle.");
                }
            }
            Logger.getInstance();
            Logger.trace(1, "TcpManager");
        }

        if (thread.error != null) {
            Logger.getInstance();
            Logger.log("TcpManager", thread.error.getMessage(), 8);
            throw thread.error;
        }

        if (portType == 1) {
            this.statusSocket = thread.socket;
            this.statusInputStream = thread.inputStream;
            this.statusOutputStream = thread.outputStream;
        } else {
            this.socket = thread.socket;
            this.inputStream = thread.inputStream;
            this.outputStream = thread.outputStream;
            setNetworkState(3);
        }
        Logger.getInstance();
        Logger.trace(1, "TcpManager");
    }


    /**
     * Called before each use of a port; returns true when any port was reopened. A port is
     * reopened only when it is not busy and has been idle longer than timeoutMs - 15000 ms.
     * Example: timeoutMs 30000 gives a 15000 ms limit, so a port last used 20 s ago is reopened
     * and one used 10 s ago is kept. Purpose 4 skips the status port, purpose 2 never reopens the
     * data port, and purposes 6 and 12 never leave the data port busy.
     */
    public final boolean ensureConnected(int purpose, boolean delayNeeded) throws PrinterException {
        boolean hasReconnected = false;
        Logger.getInstance();
        Logger.traceVerbose(0, "TcpManager");

        // address is set by sendData and nulled by releaseResources, so calls before open or after
        // release fail with -12.
        if (this.address == null) {
            throw new PrinterException(-12, "Port is closed.");
        }

        if (purpose != 4) {
            synchronized (this.statusSocketLock) {
                Logger.getInstance();
                Logger.traceVerbose(0, "TcpManager");
                // A last-use time of 0, left by every close path, always passes this test, so a
                // closed status port is reopened as long as it is not busy.
                if (new Date().getTime() - this.lastStatusUsedTime > this.timeoutMs - 15000
                        && !this.statusSocketBusy) {
                    Logger.getInstance();
                    Logger.logVerbose("TcpManager", "■26100再接続処理,time=" + (new Date().getTime() - this.lastStatusUsedTime), 3);
                    Logger.getInstance();
                    Logger.logVerbose("TcpManager", "■26100再接続処理,timeout=" + (long) (this.timeoutMs - 15000), 3);
                    Logger.getInstance();
                    Logger.logVerbose("TcpManager", "■26100再接続処理,mSocketExclusiveControl=" + this.statusSocketBusy, 3);
                    this.closeConnection(1);
                    try {
                        Thread.sleep(10);
                        Logger.getInstance();
                        Logger.log("TcpManager", "▲▲▲sleep:10", 3);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    this.statusConnectThread.connect(this.address);
                    try {
                        Logger.getInstance();
                        Logger.trace(3, "TcpManager");
                        this.waitForConnect(this.statusConnectThread, 1, purpose == 6);
                        Logger.getInstance();
                        Logger.trace(3, "TcpManager");
                    } catch (PrinterException e) {
                        // delayNeeded or aborted keeps both ports as they are; otherwise a failed
                        // reconnect closes both before the error is rethrown.
                        if (!delayNeeded && !this.aborted) {
                            this.disconnect(1);
                            this.disconnect(0);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(10L);
                        Logger.getInstance();
                        Logger.log("TcpManager", "▲▲▲sleep:10", 3);
                    } catch (InterruptedException e) {
                        //ignore
                    }

                    Logger.getInstance();
                    Logger.trace(3, "TcpManager");

                    // After a reconnect, a status command built by CommandBuilder with argument 0
                    // is sent on the status port (purpose 6, 2000 ms) and the reply header is
                    // checked. An empty reply passes, but a non-empty reply that fails the header
                    // check raises -201.
                    this.transmit(new CommandBuilder((byte) 0).build(), 6, 2000);
                    byte[] bytes = this.receiveData();
                    if (bytes.length > 0 && !handleStatusResponse(null, bytes, false)) {
                        throw new PrinterException(-201, "Receive timeout.");
                    }

                    Logger.getInstance();
                    Logger.trace(3, "TcpManager");

                    hasReconnected = true;
                }

                // The status port is marked busy whether or not it was reopened. Its idle check is
                // then skipped until applyStatus with purpose 6 or 12, or a close, clears the
                // flag.
                this.statusSocketBusy = true;
                Logger.getInstance();
                Logger.traceVerbose(1, "TcpManager");
            }
        }

        synchronized (this.socketLock) {
            Logger.getInstance();
            Logger.traceVerbose(0, "TcpManager");
            Date currentTime = new Date();
            if (currentTime.getTime() - this.lastUsedTime > this.timeoutMs - 15000
                    && !this.socketBusy) {
                Logger.getInstance();
                Logger.logVerbose("TcpManager", "■9100再接続処理,time=" + (currentTime.getTime() - this.lastUsedTime), 3);
                Logger.getInstance();
                Logger.logVerbose("TcpManager", "■9100再接続処理,timeout=" + (long) (this.timeoutMs - 15000), 3);
                Logger.getInstance();
                Logger.logVerbose("TcpManager", "■9100再接続処理,mSocketExclusiveControl=" + this.socketBusy, 3);
                // When the status port was just reopened and the data port is stale too, the data
                // reconnect first waits another 100 ms.
                if (hasReconnected) {
                    try {
                        Thread.sleep(100L);
                        Logger.getInstance();
                        Logger.log("TcpManager", "    ▲▲▲sleep:100", 3);
                    } catch (InterruptedException e1) {
                        //ignore
                    }
                }

                if (purpose != 2) {
                    this.closeConnection(0);
                    try {
                        Thread.sleep(10L);
                        Logger.getInstance();
                        Logger.log("TcpManager", "sleep:10", 3);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                    // State 2 is set before the data connect, and waitForConnect sets 3 once it
                    // succeeds. After a failed connect the state stays 2, unless disconnect resets
                    // it to 0.
                    this.setNetworkState(2);
                    this.connectThread.connect(this.address);
                    try {
                        Logger.getInstance();
                        Logger.trace(3, "TcpManager");
                        this.waitForConnect(this.connectThread, 0, false);
                        Logger.getInstance();
                        Logger.trace(3, "TcpManager");
                    } catch (PrinterException e) {
                        if (!delayNeeded && !this.aborted) {
                            disconnect(1);
                            disconnect(0);
                        }
                        throw e;
                    }
                    // These purposes stamp the time and leave the data port free, because
                    // applyStatus with 6 or 12 only updates the status port.
                    if (purpose == 6 || purpose == 12) {
                        this.lastUsedTime = new Date().getTime();
                        this.socketBusy = false;
                    }
                    hasReconnected = true;
                }
            } else {
                // When the data port is fresh or already busy, its last-use time is zeroed here.
                // Because busy is set below, the next check is held off by the busy flag until
                // applyStatus stamps a new time.
                if (purpose != 6 && purpose != 12) {
                    this.lastUsedTime = 0L;
                }
            }

            // Every purpose except 6 and 12 leaves the data port busy, so applyStatus or
            // releasePort has to follow to free it.
            if (purpose != 6 && purpose != 12) {
                this.socketBusy = true;
            }
            Logger.getInstance();
            Logger.traceVerbose(1, "TcpManager");
        }

        Logger.getInstance();
        Logger.traceVerbose(1, "TcpManager");

        return hasReconnected;
    }


    /**
     * Reads one reply from the status port. It resets the status receive thread for port type 1
     * and waits up to 2000 ms through receiveBytes, all under sendLock2, so waitForThreads cannot
     * reset the same thread in the meantime. Throws -12 if the status stream is closed.
     */
    public final byte[] receiveData() throws PrinterException {
        Logger.getInstance();
        Logger.traceVerbose(0, "TcpManager");

        if (this.statusInputStream == null) {
            throw new PrinterException(-12, "Port is closed.");
        } else {
            byte[] data;
            synchronized (this.sendLock2) {
                long timeoutMillis = (new Date()).getTime() + 2000;
                this.statusReceiveThread.reset(1);
                data = this.receiveBytes(timeoutMillis);
            }

            // A 13-byte reply whose byte 6 is -128 is not logged; any other reply is logged in
            // hex.
            if (data.length != 13 || data[6] != -128) {
                Logger.getInstance();
                Logger.log("TcpManager", Logger.toHexString(data), 7);
            }

            Logger.getInstance();
            Logger.traceVerbose(1, "TcpManager");

            return data;
        }
    }


    /**
     * Port type 900 gives senderId 1, and every other value gives 0. writeBuffer calls this with
     * its port type before each write starts.
     */
    public final void setSenderId(int portType) {
        synchronized (this.senderIdLock) {
            if (portType == 900) {
                this.senderId = 1;
                Logger.getInstance();
                Logger.log("TcpManager", "mIsSender = SENDER_ID_MONITORING_THREAD_SEND_9100.", 3);
            } else {
                this.senderId = 0;
                Logger.getInstance();
                Logger.logVerbose("TcpManager", "mIsSender = SENDER_ID_OTHER_THREAD.", 3);
            }
        }
    }

    /**
     * Ends the instance. Open ports are closed and streams dropped before worker threads are joined. Each join waits at
     * most 5 s and the monitor 10 s, so shutdown can take up to 50 s. The inherited callbackThread
     * and ringBuffer are shut down and nulled too.
     */
    public final void releaseResources() {
        // Clearing enabled comes first, before release closes both ports and before the joins
        // begin.
        this.enabled = false;
        this.release();

        this.socket = null;
        this.statusSocket = null;
        this.inputStream = null;
        this.outputStream = null;
        this.statusInputStream = null;
        this.statusOutputStream = null;

        try {
            if (this.sendThread != null) {
                this.sendThread.join(5000);
            }
        } catch (Exception e) {
            //ignore
        }
        this.sendThread = null;

        try {
            if (this.receiveThread != null) {
                this.receiveThread.join(5000);
            }
        } catch (Exception e) {
            //ignore
        }
        this.receiveThread = null;


        try {
            if (this.statusSendThread != null) {
                this.statusSendThread.join(5000);
            }
        } catch (Exception e) {
            //ignore
        }
        this.statusSendThread = null;

        try {
            if (this.statusReceiveThread != null) {
                this.statusReceiveThread.join(5000);
            }
        } catch (Exception e) {
            //ignore
        }
        this.statusReceiveThread = null;

        // Each notify wakes one thread blocked in waitForConnect on these static locks. That
        // waiter rechecks isComplete and waits again if its connect thread has not finished.
        try {
            Logger.getInstance();
            Logger.print("TcpManager", "mLockToWaitForConnectEnd.notify");
            synchronized (connectLock) {
                connectLock.notify();
            }
        } catch (Exception e2) {
            //ignore
        }
        try {
            Logger.getInstance();
            Logger.print("TcpManager", "mLockToWaitForConnectStatusEnd.notify");
            synchronized (connectStatusLock) {
                connectStatusLock.notify();
            }
        } catch (Exception e) {
            //ignore
        }

        try {
            if (this.connectThread != null) {
                this.connectThread.join(5000);
            }
        } catch (Exception ex) {
            //ignore
        }
        this.connectThread = null;

        try {
            if (this.statusConnectThread != null) {
                this.statusConnectThread.join(5000);
            }
        } catch (Exception ex) {
            //ignore
        }
        this.statusConnectThread = null;

        try {
            if (this.barcodeCallbackThread != null) {
                this.barcodeCallbackThread.setInput(null);
                this.barcodeCallbackThread.requestStop();
                this.barcodeCallbackThread.join(5000);
            }
        } catch (Exception ex) {
            //ignore
        }
        this.barcodeCallbackThread = null;

        try {
            if (callbackThread != null) {
                callbackThread.setInput(null);
                callbackThread.requestStop();
                callbackThread.join(5000);
            }
        } catch (Exception e) {
            //ignore
        }
        callbackThread = null;

        try {
            if (this.monitorThread != null && !this.monitorThread.enabled) {
                this.monitorThread.setEnabled(true);
                this.monitorThread.join(10000);
            }
        } catch (Exception e) {
            //ignore
        }
        this.monitorThread = null;
        ringBuffer = null;

        // With address null, ensureConnected rejects every later call with -12.
        this.dataList = null;
        this.address = null;

    }

    /**
     * Closes both ports after first pausing the monitor. It disables the monitor thread and polls
     * every 100 ms for waitingForEnable, stopping early when the flag is seen and otherwise going
     * on after 5 s. Then, for each port, the busy flag and last-use time are cleared under its
     * socket lock, and the callbackList entry, streams and socket are removed under initLock, with
     * hasLinger passed to closeSocket. Finally, network state goes to 0 and the static
     * lastCallTimeMillis is set to now. sendData calls this with false when initialization fails.
     */
    @Override
    public final void onReadable(boolean hasLinger) {
        Logger.getInstance();
        Logger.trace(0, "TcpManager");

        this.monitorThread.setEnabled(false);

        long mStartTime = System.currentTimeMillis();
        Logger.getInstance();
        Logger.trace(0, "TcpManager");
        while (System.currentTimeMillis() - mStartTime < 5000L) {
            if (this.monitorThread.waitingForEnable) {
                break;
            }
            try {
                Thread.sleep(100);
                Logger.getInstance();
                Logger.log("TcpManager", "sleep:100", 3);
            } catch (InterruptedException mE) {
                // ignore
            }
        }
        Logger.getInstance();
        Logger.trace(1, "TcpManager");

        synchronized (this.socketLock) {
            Logger.getInstance();
            Logger.trace(0, "TcpManager");

            if (this.lastUsedTime != 0L) {
                this.lastUsedTime = 0L;
            }
            this.socketBusy = false;

            Logger.getInstance();
            Logger.trace(1, "TcpManager");
        }

        synchronized (initLock) {
            Logger.getInstance();
            Logger.trace(0, "TcpManager");
            Logger.getInstance();
            Logger.log("TcpManager", "remove" + this.address + ":" + String.valueOf(9100), 3);
            Logger.getInstance();
            ArrayList<String> list = callbackList;
            Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
            list.remove(this.address + ":" + String.valueOf(9100));
            Logger.getInstance();
            Logger.log("TcpManager", "mListOpenAddress.size = :" + list.size(), 3);
            closeInputStream(this.inputStream);
            closeOutputStream(this.outputStream);
            closeSocket(this.socket, hasLinger);
            Logger.getInstance();
            Logger.trace(1, "TcpManager");
        }

        synchronized (this.statusSocketLock) {
            Logger.getInstance();
            Logger.trace(0, "TcpManager");
            if (this.lastStatusUsedTime != 0L) {
                this.lastStatusUsedTime = 0L;
            }
            this.statusSocketBusy = false;
            Logger.getInstance();
            Logger.trace(1, "TcpManager");
        }

        synchronized (initLock) {
            Logger.getInstance();
            Logger.trace(0, "TcpManager");
            Logger.getInstance();
            Logger.log("TcpManager", "remove" + this.address + ":" + String.valueOf(26100), 3);
            Logger.getInstance();
            ArrayList<String> mListOpenAddress = callbackList;
            Logger.log("TcpManager", "mListOpenAddress.size = :" + mListOpenAddress.size(), 3);
            mListOpenAddress.remove(this.address + ":" + String.valueOf(26100));
            Logger.getInstance();
            Logger.log("TcpManager", "mListOpenAddress.size = :" + mListOpenAddress.size(), 3);
            closeInputStream(this.statusInputStream);
            closeOutputStream(this.statusOutputStream);
            closeSocket(this.statusSocket, hasLinger);
            Logger.getInstance();
            Logger.trace(1, "TcpManager");
        }

        setNetworkState(0);

        BaseManager.lastCallTimeMillis = new Date().getTime();

        Logger.getInstance();
        Logger.trace(1, "TcpManager");
    }

    /**
     * Closes the status port and then the data port under closeLock. The monitor thread and
     * network state are not touched.
     */
    @Override
    public final void release() {
        synchronized (this.closeLock) {
            this.closeConnection(1);
            this.closeConnection(0);
        }
    }

    /**
     * parseCommand is ignored. The command object is handed to sendData, which treats it as the
     * printer address and opens the connection.
     */
    @Override
    public final void sendCommand(int parseCommand, Object command, boolean isScanner) throws PrinterException {
        sendData(command, isScanner);
    }

    /**
     * Opens the connection to an IPv4 address given as a String. The status port 26100 is
     * connected and probed first, then the data port 9100; both retry every 100 ms within one 10 s
     * budget. Afterwards, a new ring buffer is wired to the callback threads, both ports are freed
     * and stamped, and the monitor is enabled. Any failure in that final stage closes everything
     * through onReadable and surfaces as -31.
     */
    @Override
    public final void sendData(Object printerAddress, boolean isScanner) throws PrinterException {

        Logger.getInstance();
        Logger.log("TcpManager", String.valueOf(printerAddress), 0);

        if (!(printerAddress instanceof String)) {
            Logger.getInstance();
            Logger.log("TcpManager", "Printer address is invalid.", 8);
            throw new PrinterException(-9999, "Parameter is invalid.: Address is not a String class.");
        }


        final Pattern pattern = Pattern.compile("^(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])$");
        final Matcher matcher = pattern.matcher((String) printerAddress);
        if (!matcher.matches()) {
            Logger.getInstance();
            Logger.log("TcpManager", "Printer address is invalid.", 8);
            throw new PrinterException(-9999, "Parameter is invalid.:address = " + printerAddress);

        }

        // A second open is refused with -11 only while a data socket exists and the network state
        // is not 0. A socket left over at state 0 does not block reopening.
        if (this.socket != null) {
            int state = getNetworkState();
            if (state != 0) {
                Logger.getInstance();
                Logger.log("TcpManager", "state != STATE_NONE :" + state, 3);
                throw new PrinterException(-11, "Port is already open.");
            }
        }
        waitMinInterval();

        Logger.getInstance();
        Logger.log("TcpManager", "open 26100 port", 0);
        // The address is stored before connecting, so the close paths called during a failed
        // attempt can build their "address:port" keys.
        this.address = (String) printerAddress;

        long mStartTime;
        long timeout;
        int status;
        synchronized (this.statusSocketLock) {
            this.statusConnectThread.connect((String) printerAddress);
            mStartTime = System.currentTimeMillis();

            Logger.getInstance();
            Logger.log("TcpManager", "startTime = " + String.valueOf(mStartTime), 0);
            // Open budget in ms, shared by both ports.
            timeout = 10000;

            while (true) {
                try {
                    this.waitForConnect(this.statusConnectThread, 1, false);
                    Logger.getInstance();
                    Logger.log("TcpManager", "26100 port connection was successful!", 3);
                    if (this.statusConnectThread.error != null) {
                        if (this.statusConnectThread.error.code == -11) {
                            throw new PrinterException(-11, "Port is already open.");
                        }
                    }

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ignore) {
                        // ignore
                    }

                    Logger.getInstance();
                    Logger.log("TcpManager", "send command to get status", 3);
                    // The probe reply has to carry a status group. If parseStatus returns 0 for a
                    // non-empty reply, -201 is raised and the loop retries.
                    this.transmit(new CommandBuilder((byte) 0).build(), 6, 2000);
                    Logger.getInstance();
                    Logger.log("TcpManager", "receive status", 3);
                    byte[] bytes = this.receiveData();
                    status = parseStatus(bytes);
                    if (bytes.length > 0 && status == 0) {
                        Logger.getInstance();
                        Logger.log("TcpManager", "Status acquisition failed! size:" + bytes.length, 8);
                        throw new PrinterException(-201, "Receive timeout.");
                    }

                    Logger.getInstance();
                    Logger.log("TcpManager", "26100 port status getting was successful!", 3);
                    // Time spent on the status port is deducted from the budget and the clock
                    // restarts, so the data port gets what is left. Example: if the status port is
                    // ready after 3000 ms, 7000 ms remain for port 9100.
                    timeout = timeout - (System.currentTimeMillis() - mStartTime);
                    mStartTime = System.currentTimeMillis();
                    Logger.getInstance();
                    Logger.log("TcpManager", "set new timeout = " + timeout, 8);
                } catch (PrinterException e) {
                    // -11 means the port is already open. Give up at once without retrying,
                    // closing the status streams and dropping the socket reference and the address.
                    if (e.code == -11) {
                        closeInputStream(this.statusInputStream);
                        closeOutputStream(this.statusOutputStream);
                        this.statusSocket = null;
                        this.address = null;
                        throw e;
                    }
                    // The partly opened socket and streams are adopted so disconnect(1) can close
                    // them. The connect thread's completion flag is then cleared before the next
                    // wait on it.
                    this.statusSocket = this.statusConnectThread.socket;
                    this.statusInputStream = this.statusConnectThread.inputStream;
                    this.statusOutputStream = this.statusConnectThread.outputStream;

                    this.disconnect(1);
                    this.statusConnectThread.setComplete(false);

                    long mCurrentTime = System.currentTimeMillis() - mStartTime;
                    // Elapsed time is measured from the start of the attempt; once it passes the
                    // budget, both ports are closed and the last error is rethrown.
                    if (mCurrentTime > timeout) {
                        this.disconnect(1);
                        this.disconnect(0);
                        Logger.getInstance();
                        Logger.log("TcpManager", "Opening 26100 port timed out(10s)!" + mCurrentTime + "/" + timeout, 8);
                        throw e;
                    }

                    try {
                        Thread.sleep(100L);
                        Logger.getInstance();
                        Logger.log("TcpManager", "sleep:100", 3);
                    } catch (InterruptedException ignore) {
                        // ignore
                    }
                    continue;
                }

                break;

            }
        }

        Logger.getInstance();
        Logger.trace(1, "TcpManager");

        this.setNetworkState(2);

        Logger.getInstance();
        Logger.log("TcpManager", "open 9100 port", 0);

        synchronized (this.socketLock) {
            this.connectThread.connect((String) printerAddress);
            while (true) {
                try {
                    this.waitForConnect(this.connectThread, 0, false);
                } catch (PrinterException e) {
                    this.socket = this.connectThread.socket;
                    this.inputStream = this.connectThread.inputStream;
                    this.outputStream = this.connectThread.outputStream;

                    this.disconnect(0);
                    this.connectThread.setComplete(false);

                    // mStartTime is now the moment the status port was ready, so this compares
                    // against the remaining budget.
                    long mCurrentTime = System.currentTimeMillis();
                    if (mCurrentTime - mStartTime > timeout) {
                        this.disconnect(1);
                        this.disconnect(0);

                        Logger.getInstance();
                        Logger.log("TcpManager", "Opening 9100 port timed out(10s)!", 8);
                        throw e;
                    }

                    try {
                        Thread.sleep(100L);
                        Logger.getInstance();
                        Logger.log("TcpManager", "sleep:100", 3);
                    } catch (InterruptedException e2) {
                        // ignore
                    }
                    continue;
                }
                Logger.getInstance();
                Logger.log("TcpManager", "9100 port connection was successful!", 3);
                break;
            }
        }

        try {
            // A new ring buffer is made on each open. Both callback threads read from it, and
            // handleStatusResponse writes to it when refreshStatus is set.
            ringBuffer = new RingBuffer();
            this.barcodeCallbackThread.setInput(ringBuffer);
            callbackThread.setInput(ringBuffer);
            byte[] stsCmd = new CommandBuilder((byte) -128).build();
            Logger.getInstance();
            Logger.log("TcpManager", Logger.toHexString(stsCmd), 6);
            // The command built with argument -128 is sent on the status port. Its reply only
            // fills the monitor's portIds, because refreshStatus is false and nothing is pushed to
            // the ring buffer here.
            this.transmit(stsCmd, 6, 2000);
            byte[] bytes = this.receiveData();
            Logger.getInstance();
            Logger.log("TcpManager", Logger.toHexString(bytes), 7);
            if (bytes.length > 0) {
                handleStatusResponse(this.monitorThread.portIds, bytes, false);
            }
            // applyStatus(6) frees the status port and applyStatus(1) frees the data port,
            // stamping both last-use times since both sockets are open. A prompt ensureConnected
            // therefore does not reconnect.
            this.applyStatus(6);
            this.applyStatus(1);
            // status is the value parseStatus returned from the successful status-port probe.
            callbackThread.setStatus(status);

            this.monitorThread.setEnabled(true);

            setNetworkState(3);

            Logger.getInstance();
            Logger.trace(1, "TcpManager");
            return;

        } catch (Exception e) {
            Logger.getInstance();
            Logger.log("TcpManager", "Failed to initialize.", 8);

            // Both ports are closed without linger before the failure is reported. The original
            // exception is logged only as a generic message and is not rethrown.
            try {
                this.onReadable(false);
            } catch (Exception e2) {
                //ignore
            }

            throw new PrinterException(-31, "Failed to initialize.");
        }
    }

    /**
     * Always fails with -1; writes go through writeBuffer and transmit instead.
     */
    @Override
    public final void writeData(Object dataList, boolean isScanner) throws PrinterException {
        throw new PrinterException(-1, "Failed to get the handle.");
    }

    /**
     * Ends a use begun by ensureConnected: purposes 6 and 12 free the status port, and any other
     * value frees the data port. The busy flag is cleared, and if the socket is open its last-use
     * time is stamped, which starts the idle interval ensureConnected measures. With a closed
     * socket the time stays as the close paths left it, at 0.
     */
    @Override
    public final void applyStatus(int purpose) {
        Logger.getInstance();
        Logger.traceVerbose(0, "TcpManager");

        if (purpose != 6 && purpose != 12) {
            // Send data
            synchronized (this.socketLock) {
                Logger.getInstance();
                Logger.trace(0, "TcpManager");
                if (this.socket != null) {
                    this.lastUsedTime = new Date().getTime();
                }
                this.socketBusy = false;

                Logger.getInstance();
                Logger.trace(1, "TcpManager");
            }
        } else {
            synchronized (this.statusSocketLock) {
                Logger.getInstance();
                Logger.traceVerbose(0, "TcpManager");
                if (this.statusSocket != null) {
                    this.lastStatusUsedTime = new Date().getTime();
                }
                this.statusSocketBusy = false;
                Logger.getInstance();
                Logger.traceVerbose(1, "TcpManager");
            }

        }
        Logger.getInstance();
        Logger.traceVerbose(1, "TcpManager");
    }

    /**
     * Alias of applyStatus with the same purpose codes.
     */
    public final void releasePort(int purpose) throws PrinterException {
        applyStatus(purpose);
    }

    public final boolean isResetting() {
        return resetting;
    }

    public final void setResetting(boolean resetting) {
        this.resetting = resetting;
    }

    /**
     * Runs ensureConnected with delayNeeded false, so a failed reconnect closes both ports unless
     * aborted is set. The result reports whether a reconnect happened.
     */
    @Override
    public final boolean checkStatus(int purpose) throws PrinterException {
        return this.ensureConnected(purpose, false);
    }

    /**
     * The state argument is ignored; only the inherited signalThreads(true) runs.
     */
    @Override
    public final void setState(int state) {
        signalThreads(true);
    }

    @Override
    @SneakyThrows
    public final void writeBuffer(int portType, byte[] dataToWrite, int toWriteSize, int timeoutInMillis) {

        Logger.getInstance();
        int isStatus = 0;
        Logger.traceVerbose(0, "TcpManager");
        if (dataToWrite == null || dataToWrite.length == 0) {
            throw new PrinterException(-101, "The data with a data size of 0 bytes was specified.");
        }

        SendThread2 sThread;

        Object lock;

        if (portType == 6 || portType == 12) {
            if (this.statusOutputStream == null) {
                throw new PrinterException(-12, "Port is closed.");
            }
            lock = this.statusSendLock;
            sThread = this.statusSendThread;
            isStatus = 1;
        } else {
            if (this.outputStream == null) {
                throw new PrinterException(-12, "Port is closed.");
            }
            lock = this.writeLock;
            sThread = this.sendThread;
        }
        if (timeoutInMillis <= 0) {
            throw new PrinterException(-201, "Send timeout.");

        }

        synchronized (lock) {
            // senderId is set while the send lock is held, before the thread starts sending.
            this.setSenderId(portType);

            long timeout = (new Date()).getTime() + timeoutInMillis;
            sThread.startSend(dataToWrite, toWriteSize, isStatus);

            try {
                while (!sThread.isComplete()) {
                    if (timeout <= new Date().getTime()) {
                        // A timed-out thread is marked busy and complete and then left behind. A
                        // new SendThread2 is started and stored in the matching field, so the next
                        // write does not wait on the stuck thread, and the caller gets -201.
                        sThread.setBusy(true);
                        sThread.setComplete(true);
                        sThread = null;
                        Logger.getInstance();
                        Logger.log("TcpManager", "new SendThread()", 3);
                        sThread = new SendThread2(this);
                        sThread.start();
                        if (isStatus == 1) {
                            this.statusSendThread = sThread;
                        } else {
                            this.sendThread = sThread;
                        }
                        throw new PrinterException(-201, "Send timeout.");
                    }

                    try {
                        Thread.sleep(10L);
                        Logger.getInstance();
                        Logger.logVerbose("TcpManager", "▲▲▲sleep:10", 3);
                    } catch (InterruptedException e) {
                        // ignore
                    }

                }
            } finally {
                timeoutInMillis = sThread.sentSize;
            }

            PrinterException error = sThread.error;
            if (error != null) {

                throw error;
            }
        }

        Logger.getInstance();
        Logger.traceVerbose(1, "TcpManager");
    }

    /**
     * Writes a whole array through writeBuffer. It rejects null or empty data and hex-logs
     * everything except 13-byte arrays whose byte 6 is -128. purpose is passed as the port type,
     * so 6 and 12 reach the status port.
     */
    @Override
    public final void transmit(byte[] dataList, int purpose, int timeout) throws PrinterException {
        if (dataList == null || dataList.length == 0) {
            throw new PrinterException(-101, "The data with a data size of 0 bytes was specified.");
        }

        if (dataList.length != 13 || dataList[6] != -128) {
            Logger.getInstance();
            Logger.log("TcpManager", Logger.toHexString(dataList), 6);
        }

        this.writeBuffer(purpose, dataList, dataList.length, timeout);
    }
}
