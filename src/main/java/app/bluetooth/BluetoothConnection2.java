/*
 * Manages one RFCOMM link to a printer over the Bluetooth serial port profile. openPort checks the
 * address, creates a secure or insecure socket and connects it, recording the address in the
 * shared BaseManager.callbackList under BaseManager.initLock so that no second instance can open
 * the same address. It then gives a fresh RingBuffer to both callback threads and enables the
 * monitor thread. writeBuffer hands bytes to a background SendThread and polls it until it
 * completes or a deadline passes. The teardown paths (disconnect, onReadable, release, shutdown)
 * close the input stream, then the output stream, then the socket, and set network state 0, which
 * the log labels STATE_NONE; shutdown also joins the worker threads and unregisters the receivers.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import app.imaging.Logger;
import printer.core.PrinterException;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class BluetoothConnection2 extends BaseManager {
    /**
     * Standard serial port profile service UUID; sockets are built from serviceUuid, which the
     * constructor takes as a parameter.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public final UUID serviceUuid;
    /**
     * Upper-cased printer address set by openPort; reconnectIfReady and closeSocket reuse it.
     */
    public String address ;
    /**
     * Secure flag from the last openPort whose connect succeeded; reconnectIfReady reuses it when
     * it must rebuild the socket.
     */
    public boolean secure ;

    public BluetoothAdapter bluetoothAdapter;
    public BluetoothStateReceiver2 connectionReceiver = new BluetoothStateReceiver2(this, 0);
    /**
     * The receiver that registerAclReceivers attaches to the three ACL intent actions; both
     * receivers are unregistered in shutdown.
     */
    public BluetoothStateReceiver2 aclReceiver = new BluetoothStateReceiver2(this, 1);
    public BluetoothSocket bluetoothSocket;
    public InputStream inputStream;
    public OutputStream outputStream;
    public boolean connected;

    /**
     * Background writer fed by writeBuffer; it is replaced by a new instance whenever a send times
     * out.
     */
    public SendThread writeThread ;
    public ConnectionThread monitorThread;
    public boolean closing;
    public boolean keepAlive;
    public boolean reconnecting ;
    public final Object discoveryLock = new Object();

    /**
     * Static, so one wait/notify monitor is shared by every instance; setState waits on it for up
     * to 20 s.
     */
    public static final Object reconnectLock = new Object();
    /**
     * Static monitor guarding the connected flag across all instances.
     */
    public static final Object openLock = new Object();

    /**
     * Both worker threads start here, before any port is opened, so they exist for the whole life
     * of the object until shutdown joins them.
     */
    public  BluetoothConnection2(UUID sppUuid, Context context) {
        connected = false;
        closing = false;
        keepAlive = true;
        reconnecting = false;

        this.context =context ;
        // The context is used here only to reach the system BluetoothManager and obtain the
        // adapter.
        bluetoothAdapter = ((BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        bluetoothSocket = null;
        serviceUuid = sppUuid;
        dataList = new ArrayList();
        // The field is cleared right after use, so init registers no receivers until
        // registerAclReceivers receives a non-null context.
        this.context = null;
        address = null;
        secure = false;
        writeThread  = new SendThread(this);
        writeThread.start();
        monitorThread = new ConnectionThread(this);
        monitorThread.start();
    }

    /**
     * Close errors are swallowed and the field is nulled in finally, so a second call does
     * nothing; the output variant below follows the same rule.
     */
    public final synchronized void closeInputStream() {
        if (inputStream != null) {
            try {
                inputStream.close();
                Logger.getInstance();
                Logger.log("BluetoothManager", "Bluetooth input stream closed!", 3);
            } catch (IOException ignored) {
            } finally {
                inputStream = null;
            }
        }
    }


    public final synchronized void closeOutputStream() {
        if (outputStream != null) {
            try {
                outputStream.close();
                Logger.getInstance();
                Logger.log("BluetoothManager", "Bluetooth output stream closed!", 3);
            } catch (IOException ignored) {
            } finally {
                outputStream = null;
            }
        }
    }

    /**
     * Holds this object's monitor and then initLock, and removes the address from the shared
     * open-address list before closing. After that, connect on any instance accepts this address
     * again.
     */
    public final synchronized void closeSocket() {
        synchronized(BaseManager.initLock) {
            Logger.getInstance();
            Logger.logMethod(0,"BluetoothManager");
            Logger.getInstance();
            ArrayList target = BaseManager.callbackList;
            Logger.log("BluetoothManager", "mListOpenAddress.size = :" + target.size(), 3);
            // Removing an address that is absent, or a null address, simply leaves the list
            // unchanged.
            target.remove(address);
            Logger.getInstance();
            Logger.log("BluetoothManager", "mListOpenAddress.size = :" + target.size(), 3);
            if (bluetoothSocket != null) {
                try {
                    bluetoothSocket.close();
                    Logger.getInstance();
                    Logger.logMethod(1,"BluetoothManager");
                } catch (IOException ignored) {
                } finally {
                    // Cleared even when close fails, so later checks of bluetoothSocket == null
                    // treat the port as having no socket.
                    bluetoothSocket = null;
                }
            }

        }
    }

    /**
     * Requires createSocket to have set bluetoothSocket and the caller to have set address. The
     * blocking connect runs inside initLock, so connects and closes on all instances are
     * serialized.
     */
    public final void connect() throws PrinterException {
        try {
            // Discovery is cancelled first because an active scan is known to slow or break an
            // RFCOMM connect.
            bluetoothAdapter.cancelDiscovery();

            try {
                synchronized(BaseManager.initLock) {
                    ArrayList target = BaseManager.callbackList;
                    // Duplicate open: the address is already held by a live connection, so this
                    // new socket is discarded, address cleared and state reset before -11 is
                    // thrown.
                    if (target.contains(address)) {
                        try {
                            bluetoothSocket.close();
                        } catch (IOException ignored) {
                        }
                        bluetoothSocket = null;
                        address = null;
                        setNetworkState(0);
                        throw new PrinterException(-11, "Port is already open.");
                    }

                    Logger.getInstance();
                    Logger.log("BluetoothManager", "connect bluetooth socket start.",3);
                    bluetoothSocket.connect();
                    Logger.getInstance();
                    Logger.log("BluetoothManager", "connect bluetooth socket end.",3);
                    Logger.getInstance();
                    Logger.log("BluetoothManager", "add " + address + "to list",3);
                    Logger.getInstance();
                    Logger.log("BluetoothManager", "mListOpenAddress.size = :" + target.size(),3);
                    // The address is recorded only after connect returns, so a failed connect
                    // never blocks the address.
                    target.add(address);
                    Logger.getInstance();
                    Logger.log("BluetoothManager", "mListOpenAddress.size = :" + target.size(),3);
                }
            } catch (IOException e) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {
                }
                Logger.getInstance();
                Logger.log("BluetoothManager", e.getMessage(),8);
                disconnect();
                throw new PrinterException(-21, "Failed to connect.");
            } catch (SecurityException e) {
                Logger.getInstance();
                Logger.log("BluetoothManager", "Connection failed. " + e.getMessage(),8);
                disconnect();
                throw new PrinterException(-1, "Failed to get the handle.");
            }

            // The outer catches cover the stream getters: an IOException there also maps to -21
            // and a SecurityException to -1, each after disconnect.
            inputStream = bluetoothSocket.getInputStream();
            outputStream = bluetoothSocket.getOutputStream();
        } catch (IOException e) {
            Logger.log("BluetoothManager", "Connection failed. " + e.getMessage(),8);
            disconnect();
            throw new PrinterException(-21, "Failed to connect.");
        } catch (SecurityException e) {
            Logger.log("BluetoothManager", "Connection failed. " + e.getMessage(),8);
            disconnect();
            throw new PrinterException(-1, "Failed to get the handle.");
        }
    }

    /**
     * Disables the monitor thread before the streams close, and closes both streams before the
     * socket; closeSocket also drops the address from the open list.
     */
    public final void disconnect() {
        ConnectionThread.setEnabled(monitorThread,false);
        closeInputStream();
        closeOutputStream();
        closeSocket();
        setNetworkState(0);
    }

    /**
     * Creates the socket without connecting it; connect must follow.
     */
    public final void createSocket(String address, boolean secure) throws PrinterException {
        BluetoothDevice target = bluetoothAdapter.getRemoteDevice(address);
        UUID sppUuid = serviceUuid;

        try {
            // The secure variant asks for an authenticated, encrypted link; the insecure one does
            // not.
            if (secure) {
                bluetoothSocket = target.createRfcommSocketToServiceRecord(sppUuid);
            } else {
                bluetoothSocket = target.createInsecureRfcommSocketToServiceRecord(sppUuid);
            }
            Logger.getInstance();
            Logger.log("BluetoothManager", "create bluetooth socket",3);
        } catch (IOException e) {
            Logger.getInstance();
            Logger.log("BluetoothManager", "Connection failed. Bluetooth OFF!",8);
            throw new PrinterException(-1, "Failed to get the handle.");
        } catch (SecurityException e) {
            Logger.log("BluetoothManager", "Connection failed. " + e.getMessage(),8);
            disconnect();
            throw new PrinterException(-1, "Failed to get the handle.");
        }
    }
    /**
     * Sequence on success: validate, create the socket, state 2, connect, state 3, new ring
     * buffer, connected = true, monitor enabled. Any failure throws PrinterException before the
     * later steps run.
     */
    public final void openPort(Object address, boolean secure, boolean keepAlive) throws PrinterException {
        Logger.getInstance();
        Logger.log("BluetoothManager", address instanceof String ? (String) address : null,0);
        if (!(address instanceof String)) {
            Logger.getInstance();
            Logger.log("BluetoothManager", "Printer address is invalid.",8);
            throw new PrinterException(-9999, "Parameter is invalid." + ": Address is not a String class.");
        }

        // Upper-cased with a fixed locale because checkBluetoothAddress accepts only upper-case
        // hex digits, so lower-case input would otherwise be rejected.
        String address1 = ((String)address).toUpperCase(Locale.ENGLISH);
        if (!BluetoothAdapter.checkBluetoothAddress(address1)) {
            Logger.log("BluetoothManager", "Printer address is invalid.",8);
            throw new PrinterException(-9999, "Parameter is invalid." + ":" + "address" + " = " + address1);
        }

        // Rejects a reopen only when a socket exists and the state is non-zero; a socket left over
        // in state 0 is simply replaced by createSocket.
        if (bluetoothSocket != null) {
            int state = getNetworkState();
            if (state != 0) {
                Logger.getInstance();
                Logger.log("BluetoothManager", "state != STATE_NONE :" + state,3);
                throw new PrinterException(-11, "Port is already open.");
            }
        }

        // shutdown nulls the adapter, so opening after shutdown fails here with -1.
        if (bluetoothAdapter == null) {
            throw new PrinterException(-1, "Failed to get the handle.");
        }
        BaseManager.waitMinInterval();
        this.keepAlive = keepAlive;

        createSocket(address1, secure);
        setNetworkState(2);
        this.address = address1;
        this.connect();
        // Stored only after connect succeeds, so a failed open keeps the previous secure value.
        this.secure = secure;


        setNetworkState(3);
        // Each successful open gets a new 64 KiB ring buffer, and both callback threads are
        // switched to it.
        RingBuffer buffer = new RingBuffer();
        ringBuffer = buffer;
        barcodeCallbackThread.setInput(buffer);
        callbackThread.setInput(buffer);
        synchronized(openLock) {
            connected = true;
        }

        ConnectionThread.setEnabled(monitorThread,true);
        Logger.getInstance();
        Logger.logMethod(1,"BluetoothManager");
        return;
    }

    /**
     * Returns true only when the adapter reports STATE_ON, the network state is 0 and connect
     * succeeds. In any other state it returns false without touching the socket. Connect failures
     * propagate as PrinterException.
     */
    public final boolean reconnectIfReady(int state) throws PrinterException {
        boolean reconnected = false;

        if (state == BluetoothAdapter.STATE_ON) {
            int nwState = getNetworkState();
            Logger.log("BluetoothManager", "state =  -> " + nwState,3);
            if (nwState == 0) {
                if (bluetoothAdapter == null) {
                    Logger.getInstance();
                    Logger.log("BluetoothManager", "mBluetoothAdapter == null",8);
                    throw new PrinterException(-1, "Failed to get the handle.");
                }

                Logger.log("BluetoothManager", "mBluetoothAdapter = " + bluetoothAdapter.getName(),8);
                // Reuses an existing socket object, otherwise rebuilds one from the stored address
                // and secure flag.
                if (bluetoothSocket == null) {
                    createSocket(address, secure);
                } else {
                    Logger.log("BluetoothManager", "mBluetoothSocket = " + bluetoothSocket.toString(),3);
                }

                setNetworkState(2);
                connect();
                setNetworkState(3);
                reconnected = true;
            }
        }
        Logger.getInstance();
        Logger.logTrace(1,"BluetoothManager");
        return reconnected;
    }

    /**
     * Moves the ACL receiver from the previous context to the given one. A null argument leaves
     * nothing registered and clears the stored context.
     */
    public final void registerAclReceivers(Context context) throws PrinterException {
        if (this.context != null) {
            try {
                // The unregister error is ignored, which covers the case where the receiver was
                // never registered on that context.
                this.context.unregisterReceiver(aclReceiver);
            } catch (Exception e) {
            }
        }
        this.context = context;
        if(context != null) {
            try {
            String aclConnected = "android.bluetooth.device.action.ACL_CONNECTED";
            String aclDisconnectRequested = "android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED";
            String aclDisConnected = "android.bluetooth.device.action.ACL_DISCONNECTED";
                // From API 34, receivers registered from a context must state whether they are
                // exported, so ContextCompat is used with RECEIVER_NOT_EXPORTED.
                if (Build.VERSION.SDK_INT >= 34) {
                    ContextCompat.registerReceiver(context, aclReceiver, new IntentFilter(aclConnected), ContextCompat.RECEIVER_NOT_EXPORTED);
                    ContextCompat.registerReceiver(context, aclReceiver, new IntentFilter(aclDisconnectRequested), ContextCompat.RECEIVER_NOT_EXPORTED);
                    ContextCompat.registerReceiver(context, aclReceiver, new IntentFilter(aclDisConnected), ContextCompat.RECEIVER_NOT_EXPORTED);
                    Logger.getInstance();
                    Logger.log("BluetoothManager" ,  "registerReceiverAcl(14)",3 );
                }else{
                    // The same receiver is registered once per action, three registrations in all;
                    // any failure is reported as -9999.
                    context.registerReceiver(aclReceiver, new IntentFilter(aclConnected));
                    context.registerReceiver(aclReceiver, new IntentFilter(aclDisconnectRequested));
                    context.registerReceiver(aclReceiver, new IntentFilter(aclDisConnected));
                    Logger.getInstance();
                    Logger.log("BluetoothManager" ,  "registerReceiverAcl",3 );
                }
            }catch (Exception e) {
                throw  new PrinterException(-9999, "Context is invalid. Failed to register ReceiverAcl.");
            }
        }

    }
    @Override
    public final void init() throws PrinterException {
        // Uses the stored context, which the constructor leaves null, so this registers nothing
        // unless registerAclReceivers has set a context earlier.
        registerAclReceivers(this.context);
    }

    /**
     * Final teardown: streams and socket are closed, then the worker threads are stopped and
     * joined one at a time, each join bounded (5 s, or 10 s for the monitor). Receivers are then
     * unregistered and every reference is cleared, so the object cannot be reopened.
     */
    public final void shutdown() {
        Logger.getInstance();
        Logger.logMethod(0,"BluetoothManager");
        enabled = false;
        closeInputStream();
        closeOutputStream();
        closeSocket();
        bluetoothAdapter = null;
        bluetoothSocket = null;
        inputStream = null;
        outputStream = null;
        try {
            if (writeThread != null) {
                writeThread.join(5000L);
            }
        }catch (Exception e) {
        }
        writeThread = null ;
        try {
                // Each callback thread is detached from the ring buffer before being asked to
                // stop; exceptions from any step are ignored so the next thread is still handled.
                if(barcodeCallbackThread != null){
                    barcodeCallbackThread.setInput(null);
                    Logger.getInstance();
                    Logger.log("BluetoothManager", "mBarcodeScannerCallbackThread.stopThread()",3);
                    barcodeCallbackThread.requestStop();
                    barcodeCallbackThread.join(5000L);
                }
        }catch (Exception e) {
        }
        barcodeCallbackThread = null ;
        try {
            if (callbackThread != null) {
                callbackThread.setInput(null);
                Logger.getInstance();
                Logger.log("BluetoothManager", "mCallbackFunctionThread.stopThread()", 3);
                callbackThread.requestStop();
                callbackThread.join(5000L);
            }
        } catch (Exception e) {
        }
        callbackThread = null ;
        try {
            // A disabled monitor thread is enabled again before the join. join returns after at
            // most 10 s whether or not the thread has ended.
            if (monitorThread != null && !monitorThread.enabled) {
                ConnectionThread.setEnabled(monitorThread,true);
                monitorThread.join(10000L);
            }
        } catch (Exception e) {
        }
        monitorThread = null ;
        if (context != null) {
            if (connectionReceiver != null) {
                try {
                    context.unregisterReceiver(connectionReceiver);
                } catch (Exception ignored) {
                }
            }
            if (aclReceiver != null) {
                try {
                    context.unregisterReceiver(aclReceiver);
                } catch (Exception ignored) {
                }
            }
            context = null;
        }
        connectionReceiver = null;
        aclReceiver = null;
        ringBuffer = null ;
        dataList = null ;
        address = null;
        Logger.getInstance();
        Logger.logMethod(1,"BluetoothManager");
    }


    @Override
    public final void prepare() {
        boolean available = false;
        if (inputStream != null) {
            try {
                inputStream.available();
                available = true;
            } catch (Exception e) {
                Logger.getInstance();
                Logger.log("BluetoothManager", "", 8);
            }
        } else {
            Logger.getInstance();
            Logger.log("BluetoothManager", "", 8);
        }

        if (!available) {
            disconnect();
        }
    }

    @Override
    public final void onReadable(boolean force) {
        Logger.getInstance();
        Logger.logMethod(0,"BluetoothManager");
        ConnectionThread.setEnabled(monitorThread,false);
        try {
            if (context != null) {
                context.unregisterReceiver(aclReceiver);
            }
        } catch (Exception ignored) {
        }
        synchronized(writeLock) {
            closeInputStream();
            closeOutputStream();
            closeSocket();
        }
        setNetworkState(0);
        // Records the close time in the BaseManager field lastCallTimeMillis.
        lastCallTimeMillis = new Date().getTime();
        Logger.getInstance();
        Logger.logMethod(1,"BluetoothManager");
    }

    @Override
    public final void release() {
        Logger.getInstance();
        Logger.logMethod(0,"BluetoothManager");
        closeInputStream();
        closeOutputStream();
        closeSocket();
        try {
            // Blocks the caller for 5 s after closing. If interrupted, it logs the error and still
            // resets the state to 0.
            Thread.sleep(5000L);
        } catch (InterruptedException e) {
            Logger.log("BluetoothManager", "connection close failed.\n = " + e.getMessage(),8);
        }

        setNetworkState(0);
        Logger.getInstance();
        Logger.logMethod(1,"BluetoothManager");
    }

    @Override
    public final void sendCommand(int mode, Object address, boolean keepAlive) throws PrinterException {
        Logger.getInstance();
        openPort(address, true, keepAlive);
    }

    @Override
    public final void sendData(Object address, boolean keepAlive) throws PrinterException {
        Logger.getInstance();
        openPort(address, true, keepAlive);
    }

    @Override
    public final void writeData(Object address, boolean keepAlive) throws PrinterException {
        Logger.getInstance();
        openPort(address, false, keepAlive);
    }

    @Override
    public final void applyStatus(int state) throws PrinterException {
        Logger.getInstance();
        Logger.logTrace(0,"BluetoothManager");
        this.reconnectIfReady(state);
    }

    @Override
    public final boolean checkStatus(int state) throws PrinterException {
        Logger.getInstance();
        Logger.logTrace(0,"BluetoothManager");
        if (address == null) {
            throw new PrinterException(-12, "Port is closed.");
        } else {
            return this.reconnectIfReady(state);
        }
    }

    @Override
    public final void setState(int state) throws PrinterException {
        this.setScanning(true);
        if( context == null){
            return ;
        }
        Object lock = reconnectLock;
        synchronized(lock) {
            try {
                reconnecting = true;
                long startTimeMillis = new Date().getTime();
                long timeoutTimeMillis = 20000L;
                lock.wait(timeoutTimeMillis);
                long elapsedTimeMillis = new Date().getTime() - startTimeMillis;
                if (elapsedTimeMillis >= timeoutTimeMillis) {
                    throw new PrinterException(-201, "Failed to reconnect in 20 secounds.");
                }
            } catch (InterruptedException e) {
                throw new PrinterException(-11, "Failed to wait for reconnect.");
            }
        }

    }

    @Override
    public final void writeBuffer(int option, byte[] data, int length, int timeout) {
        try {
            Logger.getInstance();
            Logger.logMethod(0,"BluetoothManager");
            if (data != null && data.length != 0) {
                if (outputStream == null) {
                    Logger.getInstance();
                    Logger.logMethod(8,"BluetoothManager");
                    throw new PrinterException(-12, "Port is closed.");
                } else if (timeout <= 0) {
                    Logger.getInstance();
                    Logger.logMethod(8,"BluetoothManager");
                    throw new PrinterException(-201, "Send timeout.");
                } else {
                    // writeLock keeps one send in flight at a time and keeps onReadable from
                    // closing the streams during it.
                    synchronized(this.writeLock) {
                        // Absolute deadline, for example now + 3000 ms for timeout = 3000. The
                        // loop polls the send thread every 10 ms until that moment.
                        long timeoutTime = (new Date()).getTime() + (long)timeout;
                        Logger.getInstance();
                        Logger.log("BluetoothManager", "timeoutTime = " + timeoutTime +"timeout=" + timeout , 3);
                        this.writeThread.sendData(data,length);
                        Logger.getInstance();
                        Logger.log("BluetoothManager", "startSend." ,3);
                        try {
                            do {
                                if (this.writeThread.isComplete()) {
                                    // An error recorded by the send thread is rethrown to this
                                    // caller once the thread reports completion.
                                    if (this.writeThread.lastError != null) {
                                        throw this.writeThread.lastError;
                                    }
                                    break;
                                }
                                Logger.getInstance();
                                Logger.log("BluetoothManager", "Date().getTime() = " + (new Date()).getTime() , 3);
                                if (timeoutTime <= (new Date()).getTime()) {
                                    // On timeout the stalled thread is marked complete and
                                    // replaced by a freshly started SendThread, so the next write
                                    // uses the new thread.
                                    this.writeThread.setComplete();
                                    writeThread = new SendThread(this);
                                    writeThread.start();
                                    Logger.getInstance();
                                    Logger.log("BluetoothManager", "Send timeout." ,3);
                                    throw new PrinterException(-201, "Send timeout.");
                                }
                                try {
                                    Thread.sleep(10L);
                                } catch (InterruptedException ignored) {

                                }
                            } while(true);
                        } catch (Throwable e) {
                            int size = this.writeThread.sentSize;
                            throw e;
                        }
                    }

                    Logger.getInstance();
                    Logger.logMethod(1,"BluetoothManager");
                }
            } else {
                Logger.getInstance();
                Logger.logMethod(8,"BluetoothManager");
                throw new PrinterException(-101, "The data with a data size of 0 bytes was specified.");
            }
        } catch (PrinterException e) {
            // Rethrown through rethrowUnchecked, so callers still receive the checked
            // PrinterException although this method declares no throws clause.
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final void transmit(byte[] data, int option, int timeout) throws PrinterException {
        // Sends the whole array; the length passed on is always data.length.
        if (data != null && data.length != 0) {
            this.writeBuffer(option, data, data.length, timeout);
        } else {
            throw new PrinterException(-101, "The data with a data size of 0 bytes was specified.");
        }
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
