/*
 * Manages one USB connection on Android to a device chosen by vendor id 1561, product id and,
 * optionally, device name, and moves data over its bulk endpoints. Construction registers
 * receivers for permission, attach and detach broadcasts, then starts a send thread and the
 * ReadThread reader. sendCommand finds the device, opens and claims it, records its name in
 * BaseManager.callbackList to refuse a second open, and then enables the reader. writeBuffer hands
 * data to the send thread under writeLock and polls for completion, rebuilding the connection and
 * the send thread on timeout. disconnect, reconnect and onReadable park the reader and release the
 * connection, while destroy stops the threads and drops the references.
 */
package app.bluetooth;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import receiver.UsbEventReceiver;

import app.imaging.Logger;
import printer.core.PrinterException;

import java.util.Date;
import java.util.HashMap;

/**
 * USB通信を行うクラス.
 */
public final class UsbSerialPort extends BaseManager {

    /**
     * Usbイベント受信のブロードキャストレシーバ.
     */
    public final UsbEventReceiver receiver = new UsbEventReceiver(0x03, this);

    /**
     * USB機器に接続されるデバイス番号を管理するインスタンス.
     */
    public UsbManager usbManager;

    /**
     * USB機器のデバイス情報.
     */
    public UsbInterface usbInterface;

    /**
     * USB通信の受信用エンドポイント.
     */
    public UsbEndpoint inEndpoint;

    /**
     * USB通信の送信用エンドポイント.
     */
    public UsbEndpoint outEndpoint;

    /**
     * USB機器とのインターフェースを制御するインスタンス.
     */
    public UsbDeviceConnection connection;

    /**
     * パーミッションを問うブロードキャスト.
     */
    public PendingIntent permissionIntent;

    /**
     * 制御転送の排他.
     */
    public final Object writeLock2 = new Object();

    /**
     * USB通信(送信)スレッド.
     */
    public SendThread3 sendThread;

    /**
     * USB通信(受信)スレッド.
     */
    public ReadThread readThread;

    /**
     * 製品ID.
     */
    public int productId = 0;

    /**
     * デバイスの名前.
     */
    public String deviceName;

    /**
     * ステータスパケットを抽出するフラグ.
     */
    public boolean filterStatus = true;

    // ======================================================================================
    // コンストラクタ
    // ======================================================================================

    /**
     * コンストラクタ. 初期化処理を行う.
     */
    public UsbSerialPort(Context context) {
        // A failed registration is swallowed and leaves context as it was; sendCommand and
        // sendData then throw -9999 while context is null.
        try {
            registerReceivers(context);
        } catch (PrinterException e) {
            // Nothing TODO
        }
        // Both threads start at once, but the reader starts with receiving disabled, so it does
        // not read until sendCommand enables it.
        sendThread = new SendThread3(this);
        sendThread.start();
        readThread = new ReadThread(this);
        readThread.start();
    }

    // ======================================================================================
    // 内部メソッド
    // ======================================================================================

    /**
     * デバイスとの接続を切断する.
     * <デバイスの切断時処理>
     * ・読み取り監視中リストから対象デバイスを削除する.
     * ・デバイスを開放する.
     * ・存在しないデバイスの参照をクリアする.
     */
    public final synchronized void releaseConnection(UsbDeviceConnection connection, UsbInterface usbInterface) {
        // Runs under this object's monitor and under the same initLock that sendCommand holds for
        // its duplicate check, so removing the name cannot interleave with that check. The
        // parameters shadow the fields. The fields are cleared only when a non-null connection is
        // passed, and then even if releasing or closing throws.
        synchronized (initLock) {
            if (deviceName != null) {
                BaseManager.callbackList.remove(deviceName);
            }
            if (connection != null) {
                try {
                    if (usbInterface != null) {
                        connection.releaseInterface(usbInterface);
                    }
                    connection.close();
                } catch (Exception ignored) {
                } finally {
                    this.connection = null;
                    this.usbInterface = null;
                    inEndpoint = null;
                    outEndpoint = null;
                }
            }
        }
    }

    /**
     * デバイスが切断された場合の処理を行う.
     */
    public final void disconnect() {
        // Releases the connection first and only then parks the reader. That park can block this
        // caller for up to 5 seconds before setNetworkState(0) runs.
        releaseConnection(connection, usbInterface);
        // 受信待ち状態へ遷移
        ReadThread.setLockEnabled(readThread, false);
        setNetworkState(0);
    }

    /**
     * デバイスとの通信を再接続する.
     */
    public final void reconnect() throws PrinterException {
        Logger.prepare();
        Logger.trace(0, "UsbManager");

        // 受信待ち状態へ遷移
        ReadThread.setLockEnabled(readThread, false);

        // デバイス切断
        synchronized (writeLock) {
            // The reader is parked before this release, and writeLock keeps the release from
            // overlapping a writeBuffer call. writeBuffer itself calls reconnect while holding
            // writeLock, which works because Java monitors are reentrant.
            releaseConnection(connection, usbInterface);
        }

        setNetworkState(0);

        // After this stamp, sendCommand is repeated with the stored product id, device name and
        // filter flag, so it targets the same device again, and any failure there reaches the
        // caller.
        lastCallTimeMillis = new Date().getTime();

        // デバイス再接続
        sendCommand(productId, deviceName, filterStatus);

        Logger.prepare();
        Logger.trace(1, "UsbManager");
    }

    /**
     * ブロードキャストを登録する.
     *
     * @throws PrinterException 引数のcontextが指定されていない場合
     */
    public final void registerReceivers(Context context) throws PrinterException {
        // context is stored only after all three registrations succeed. Any failure is logged and
        // rethrown as -9999.
        if (context == null) {
            throw new PrinterException(-9999, "Context is not set.");
        }
        try {
            // From API 34 a receiver must declare whether it is exported; RECEIVER_NOT_EXPORTED
            // limits it to broadcasts from this app or the system. One receiver handles permission
            // results, attaches and detaches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ContextCompat.registerReceiver(context, receiver, new IntentFilter("com.android.example.USB_PERMISSION"), ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(context, receiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED), ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(context, receiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED), ContextCompat.RECEIVER_NOT_EXPORTED);
                Logger.prepare();
                Logger.log("UsbManager", "registerReceiver(14)", 3);
            } else {
                context.registerReceiver(receiver, new IntentFilter("com.android.example.USB_PERMISSION"));
                context.registerReceiver(receiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED));
                context.registerReceiver(receiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
                Logger.prepare();
                Logger.log("UsbManager", "registerReceiver", 3);
            }
        } catch (Exception e) {
            Logger.prepare();
            Logger.log("UsbManager", e.getMessage(), 8);
            throw new PrinterException(-9999, "Context is invaled. Failed to register UsbDevice.");
        }
        this.context = context;
    }

    /**
     * リソースを開放する.
     */
    public final void destroy() {
        // Clearing enabled first lets the reader's main loop end once the reader is woken further
        // down.
        enabled = false;
        if (connection != null) {
            releaseConnection(connection, usbInterface);
        }
        usbManager = null;
        usbInterface = null;
        inEndpoint = null;
        outEndpoint = null;
        connection = null;
        permissionIntent = null;
        // Each thread is stopped and joined with a bounded wait, and exceptions are ignored so
        // teardown continues.
        try {
            if (sendThread != null) {
                sendThread.running = false;
                sendThread.join(5000);
            }
        } catch (Exception ignored) {
        }
        sendThread = null;
        try {
            if (barcodeCallbackThread != null) {
                barcodeCallbackThread.setInput(null);
                barcodeCallbackThread.requestStop();
                barcodeCallbackThread.join(5000);
            }
        } catch (Exception ignored) {
        }
        barcodeCallbackThread = null;
        try {
            if (callbackThread != null) {
                callbackThread.setInput(null);
                callbackThread.requestStop();
                callbackThread.join(5000);
            }
        } catch (Exception ignored) {
        }
        callbackThread = null;
        try {
            // The reader is joined only when it is parked. Enabling it wakes it; it then finds no
            // connection, paces, sees enabled false and ends. A reader that is already receiving
            // is not joined; it ends on its own once its pass returns to the enabled check.
            if (readThread != null && !readThread.lockEnabled) {
                ReadThread.setLockEnabled(readThread, true);
                readThread.join(10000);
            }
        } catch (Exception ignored) {
        }
        readThread = null;
        try {
            if (context != null && receiver != null) {
                // One unregisterReceiver call removes the receiver from all three filters it was
                // registered with.
                context.unregisterReceiver(receiver);
            }
        } catch (Exception ignored) {
        }
        context = null;
        ringBuffer = null;
        dataList = null;
        deviceName = null;
    }

    // ======================================================================================
    // オーバーライドメソッド
    // ======================================================================================

    /**
     * {@inheritDoc} 本クラスでは使用しない.
     */
    @Override
    public final void init() {
        // コンストラクタでの初期化処理を行うため本メソッドは使用しない
    }


    /**
     * 受信を停止し、デバイスを切断する.
     *
     * @param isEnable 未使用
     */
    @Override
    public final void onReadable(final boolean isEnable) {
        // 受信待ち状態へ遷移
        Logger.prepare();
        // Works like reconnect without the reconnect step: it parks the reader, clears productId,
        // releases the connection under writeLock and sets state 0. isEnable is ignored.
        Logger.trace(0, "UsbManager");

        ReadThread.setLockEnabled(readThread, false);

        // デバイス切断
        productId = 0;
        synchronized (writeLock) {
            releaseConnection(connection, usbInterface);
        }
        setNetworkState(0);

        lastCallTimeMillis = new Date().getTime();

        Logger.prepare();
        Logger.trace(1, "UsbManager");
    }


    /**
     * デバイスに接続する.
     *
     * @param p_iDeviceType     対象デバイスのProductID
     * @param p_objDeviceTarget 通信対象のデバイス名(上記に着目する場合はnullを指定する)
     * @param p_bFilterStatus   ステータス抽出可否(true=抽出可能)<br>
     * @throws PrinterException 引数のcontextが指定されていない場合、各通信周りの処理に失敗した場合
     */
    @Override
    public final void sendCommand(
            final int p_iDeviceType,
            final Object p_objDeviceTarget,
            final boolean p_bFilterStatus) throws PrinterException {
        // The arguments are stored before anything can fail, so reconnect reuses them even if this
        // attempt throws. With a null target, deviceName becomes the name of the first matching
        // device found below.
        if (context == null) {
            throw new PrinterException(-9999, "Context is not set.");
        }
        filterStatus = p_bFilterStatus;
        productId = p_iDeviceType;
        deviceName = p_objDeviceTarget == null ? null : p_objDeviceTarget.toString();
        if ((usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE)) == null) {
            throw new PrinterException(-1, "Failed to get the handle.");
        }
        try {
            // The PendingIntent flag depends on the API level: immutable from API 34, mutable from
            // API 31, and no flag before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
                Logger.prepare();
                Logger.log("UsbManager", context.getPackageName(), 1);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_MUTABLE);
            } else {
                permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.prepare();
            Logger.log("UsbManager", e.getMessage(), 8);
        }
        // A creation failure above is only logged, so this check is what turns it into -1.
        if (permissionIntent == null) {
            throw new PrinterException(-1, "Failed to get the handle.");
        }
        Logger.prepare();
        Logger.log("UsbManager", String.format("%08X", productId), 0);

        BaseManager.waitMinInterval();
        // A fresh ring buffer goes to both callback threads, so both must be set here. After
        // destroy they are null and this call fails with a NullPointerException.
        ringBuffer = new RingBuffer();

        barcodeCallbackThread.setInput(ringBuffer);
        callbackThread.setInput(ringBuffer);

        // Only devices with vendor id 1561 and the stored product id qualify. With no name given,
        // the first such device in the map's iteration order is chosen; otherwise only the one
        // with that exact name is. If none matches, the loop ends and -21 is thrown.
        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        for (UsbDevice device : devices.values()) {
            if (device.getVendorId() != 1561) {
                continue;
            }
            if (device.getProductId() == productId) {
                String foundDeviceName = device.getDeviceName();
                if (deviceName == null) {
                    deviceName = foundDeviceName;
                }
                if (deviceName.equals(foundDeviceName)) {
                    // requestPermission returns immediately and the answer arrives later as a
                    // broadcast, so the open below does not wait for it. Without permission,
                    // openDevice throws SecurityException, which is reported as -1.
                    usbManager.requestPermission(device, permissionIntent);
                    usbInterface = device.getInterface(0);
                    // Only the bulk endpoints of interface 0 are kept, and when several share a
                    // direction the last one found wins.
                    for (int i = 0, max = usbInterface.getEndpointCount(); i < max; i++) {
                        if (usbInterface.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                            if (usbInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
                                inEndpoint = usbInterface.getEndpoint(i);
                            } else {
                                outEndpoint = usbInterface.getEndpoint(i);
                            }
                        }
                    }
                    try {
                        // Under initLock the name is checked against callbackList and added only
                        // after a successful open. A second open of the same device therefore
                        // fails with -11 until releaseConnection removes the name.
                        synchronized (initLock) {
                            for (Object address : BaseManager.callbackList) {
                                if (address.equals(deviceName)) {
                                    throw new PrinterException(-11, "Port is already open.");
                                }
                            }
                            connection = usbManager.openDevice(device);
                            if (connection == null) {
                                throw new PrinterException(-21, "Failed to connect.");
                            }
                            BaseManager.callbackList.add(deviceName);
                        }
                    } catch (SecurityException e) {
                        // Access denied
                        throw new PrinterException(-1, "Failed to get the handle.");
                    }
                    // claimInterface with force set to true detaches any kernel driver from the
                    // interface. On failure the connection is released, which also removes the
                    // name from callbackList.
                    if (!connection.claimInterface(usbInterface, true)) {
                        releaseConnection(connection, usbInterface);
                        throw new PrinterException(-21, "Failed to connect.");
                    }
                    // 受信開始!
                    ReadThread.setLockEnabled(readThread, true);
                    // Receiving was enabled just before this line, once the interface was claimed,
                    // which wakes the parked reader; state 3 is then set.
                    setNetworkState(3);
                    Logger.prepare();
                    Logger.trace(1, "UsbManager");
                    return;
                }
            }
        }
        throw new PrinterException(-21, "Failed to connect.");
    }

    /**
     * 製品IDを指定して対象のデバイスに接続する.
     *
     * @param p_objDeviceTarget 接続対象の製品ID
     * @param p_bFilterStatus   ステータス抽出可否(true=抽出可能)
     * @throws PrinterException 引数のcontextが指定されていない場合、各通信周りの処理に失敗した場合
     */
    @Override
    public final void sendData(
            final Object p_objDeviceTarget,
            final boolean p_bFilterStatus) throws PrinterException {
        if (context == null) {
            throw new PrinterException(-9999, "Context is not set.");
        }

        // The target's text is parsed as a decimal product id, stored in productId and passed on
        // with a null name, so the first device with that id is used. For example, target "8"
        // selects product 8, while non-numeric text throws NumberFormatException.
        sendCommand(productId = new Integer(p_objDeviceTarget.toString()), null, p_bFilterStatus);
    }

    /**
     * 本クラスでは未対応のため、常に例外をスローする.
     *
     * @param p_Data 書き込むデータ
     * @throws PrinterException 常にスローする
     */
    @Override
    public final void writeData(
            final Object p_Data,
            final boolean p_bFilterStatus) throws PrinterException {
        throw new PrinterException(-1, "Failed to get the handle.");
    }

    /**
     * デバイスへ制御転送を行う.
     *
     * @param p_iTimeOut タイムアウト(msec)
     * @throws PrinterException 各通信周りの処理に失敗した場合
     */
    @Override
    public final void setState(int p_iTimeOut) throws PrinterException {
        Logger.prepare();
        Logger.trace(0, "UsbManager");
        // A closed port (-12) is reported before a non-positive timeout (-201).
        if (connection == null || outEndpoint == null) {
            throw new PrinterException(-12, "Port is closed.");
        } else if (p_iTimeOut <= 0) {
            throw new PrinterException(-201, "Send timeout.");
        }
        synchronized (writeLock2) {
            // bmRequestType 0x21 is a host-to-device class request addressed to an interface, here
            // with no data stage. It is guarded by writeLock2, not writeLock, so it is not
            // serialized against writeBuffer. signalThreads runs whatever the result, and a
            // negative result disconnects and reports -12.
            int r = connection.controlTransfer(0x21, 2, 0, 0, null, 0, p_iTimeOut);
            signalThreads(filterStatus);
            if (r < 0) {
                disconnect();
                throw new PrinterException(-12, "Port is closed.");
            }
        }
        Logger.prepare();
        Logger.trace(1, "UsbManager");
    }

    /**
     * データを送信する.
     *
     * @param typeWriting データ書き込みモード
     * @param p_Data      送信データ
     * @param startIndex  ブロックの開始位置
     * @param p_oCounter  タイムアウト(msec)
     * @throws PrinterException 各通信周りの処理に失敗した場合
     */
    @Override
    public final void writeBuffer(
            final int typeWriting,
            final byte[] p_Data,
            final int startIndex,
            final int p_oCounter) throws PrinterException {
        Logger.prepare();
        Logger.trace(0, "UsbManager");
        // The checks run in order: empty data gives -101, then a closed port gives -12, then a
        // non-positive timeout gives -201. p_oCounter is used as a timeout in milliseconds.
        if (p_Data == null || p_Data.length == 0) {
            throw new PrinterException(-101, "The data with a data size of 0 bytes was specified.");
        } else if (connection == null || outEndpoint == null) {
            throw new PrinterException(-12, "Port is closed.");
        } else if (p_oCounter <= 0) {
            throw new PrinterException(-201, "Send timeout.");
        }
        synchronized (writeLock) {
            // The deadline is fixed before the data is handed over. For example, p_oCounter 3000
            // at time T means the send is abandoned once the clock reaches T+3000.
            final long timeout = new Date().getTime() + p_oCounter;
            sendThread.syncCompletion();
            sendThread.setSendData(p_Data, startIndex);
            // Polls every 1 ms. At the deadline the send thread is marked suspended and complete,
            // so the next pass breaks out and the suspended branch below takes over.
            while (true) {
                if (sendThread.isComplete()) {
                    break;
                } else if (timeout <= new Date().getTime()) {
                    sendThread.setSuspended(true);
                    sendThread.markComplete();
                    continue;
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException ignored) {
                }
            }
            try {
                // A timed-out send rebuilds the whole link: it clears the suspended flag,
                // reconnects with the stored settings, stops the old send thread with a 1 s join,
                // starts a new one and reports -201. If reconnect throws, that exception
                // propagates and the old send thread stays in place.
                if (sendThread.isSuspended()) {
                    sendThread.setSuspended(false);
                    reconnect();
                    try {
                        if (sendThread != null) {
                            sendThread.running = false;
                            sendThread.join(1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendThread = null;
                    Logger.prepare();
                    Logger.log("UsbManager", "new SendThread()", 3);
                    sendThread = new SendThread3(this);
                    sendThread.start();
                    Logger.prepare();
                    Logger.log("UsbManager", "Send timeout.", 8);
                    throw new PrinterException(-201, "Send timeout.");
                }
                // A send error recorded by the send thread disconnects the port and is rethrown
                // unchanged.
                if (sendThread.sendError != null) {
                    disconnect();
                    // 呼び出し元へスロー
                    throw sendThread.sendError;
                }
            } catch (Throwable e) {
                int s = sendThread.sentCount;
                throw e;
            }
        }
        Logger.prepare();
        Logger.trace(1, "UsbManager");
    }

    /**
     * データ全体を送信する.
     */
    @Override
    public final void transmit(
            final byte[] p_Data,
            final int p_iEsc,
            final int p_iDensity) throws PrinterException {
        if (p_Data == null || p_Data.length == 0) {
            throw new PrinterException(-101, "The data with a data size of 0 bytes was specified.");
        }
        // p_iEsc becomes the writing mode and p_iDensity the timeout in milliseconds, so on an
        // open port a non-positive p_iDensity ends in -201 from writeBuffer.
        writeBuffer(p_iEsc, p_Data, p_Data.length, p_iDensity);
    }

}
