/*
 * Tracks a USB link through system broadcasts instead of sending traffic to the device. start
 * registers a receiver that is given this monitor, and then marks the device connected. isHealthy
 * combines the shared deviceConnected flag with the transport's isConnected. When they disagree,
 * it scans the attached USB devices for one fixed vendor and product id that has permission, and
 * reports state 1 or 3 to the callback. stop unregisters the receiver.
 */
package device.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import receiver.UsbEventReceiver;

import barcode.FileLogger;

import link.BufferedLink;
import link.ReceivingTransport;

import java.util.Map;

/**
 * 针对 USB 设备的监控实现。
 * - 使用系统广播 USB_DEVICE_ATTACHED/USB_DEVICE_DETACHED 来动态维护连接状态
 * - 不对目标 USB 设备做主动通讯
 */
public final class UsbMonitor extends DeviceMonitor {

    public final String deviceName;

    /**
     * 存放上下文, 用于注册/注销接收器等.
     */
    public final Context context;

    /**
     * BroadcastReceiver, 监听USB状态变化.
     */
    public final UsbEventReceiver receiver = new UsbEventReceiver(2, this);

    public static final int DEFAULT_STATE = 0;

    /**
     * 创建一个用于监控 USB 连接的监视器实例。
     *
     * @param context   上下文，用于注册和注销广播接收器
     * @param callback  状态回调接口，用于通知连接/断开事件
     * @param transport 连接实例，用于获取设备名称
     */
    public UsbMonitor(Context context, ReceivingTransport callback, ReceivingTransport transport) {
        super(callback, transport);
        this.context = context;
        // Read once at construction and used only as a log tag.
        deviceName = transport.connection.getAddress2();
    }

    /**
     * 在初始化时注册USB广播接收器。
     */
    @Override
    public void start() {
        FileLogger.info("e", deviceName, "Init: register USB broadcast receiver.");

        // Android 14+ 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The same receiver object is registered for three actions, so the single
            // unregisterReceiver call in stop removes all three. RECEIVER_NOT_EXPORTED keeps other
            // apps from sending to it, while system broadcasts still arrive.
            ContextCompat.registerReceiver(context, receiver, new IntentFilter("com.android.example.USB_PERMISSION"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(context, receiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_ATTACHED"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(context, receiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED"), ContextCompat.RECEIVER_NOT_EXPORTED);
            FileLogger.info("e", deviceName, "registerReceiver(14)");
        } else {
            // On releases before Android 14 the plain Context call is used, without an export
            // flag.
            context.registerReceiver(receiver, new IntentFilter("com.android.example.USB_PERMISSION"));
            context.registerReceiver(receiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_ATTACHED"));
            context.registerReceiver(receiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED"));
            FileLogger.info("e", deviceName, "registerReceiver");
        }

        // 初始化设备连接状态为已连接
        setDeviceConnected(true);
    }

    /**
     * 检查 USB 连接状态是否正常。
     * 使用已注册的广播接收器实时维护的设备连接状态。
     *
     * @return 如果连接正常，则返回 {@code true}，否则返回 {@code false}。
     */
    @Override
    public boolean isHealthy() {
        // 基于广播维护的连接标记和传输连接状态判断是否在线
        boolean isOnline = deviceConnected && ((BufferedLink) transport).connection.isConnected();

        // Fast path: the broadcast flag and the link both say connected.
        if (isOnline) {
            super.callback.onStateChanged(1);
            return isOnline;
        }

        // Reached when the flag is false but the link still reports connected. For example, a
        // detach may have cleared the flag while the device is attached again. The device list
        // then decides the result.
        if (((BufferedLink) transport).connection.isConnected()) {
            UsbManager um = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            UsbDevice printDevice = null;

            Map<String, UsbDevice> deviceList = um.getDeviceList();
            for (UsbDevice device : deviceList.values()) {
                int vendor = device.getVendorId();
                int product = device.getProductId();
                // Only the first device that matches both ids is used, and the loop stops there.
                if (vendor == 0x0619 && product == 0x0129) {
                    printDevice = device;
                    break;
                }
            }

            // The device must be present and also permitted. A matching device without permission
            // falls through to offline.
            if (printDevice != null && um.hasPermission(printDevice)) {
                // 目前设备是可用的, 如果之前将设备状态设为不可用, 恢复为可用
                if (!deviceConnected) {
                    // Restores the flag so that the next check takes the fast path.
                    setDeviceConnected(true);
                }

                super.callback.onStateChanged(1);
                return true;
            }
        }

        // Reached when the link is disconnected, when no matching device is attached, or when
        // permission is missing.
        FileLogger.warn("e", deviceName, "Usb state is changed to offline!");
        super.callback.onStateChanged(3);
        return false;
    }

    /**
     * 在退出时注销USB广播接收器。
     */
    @Override
    public void stop() {
        // 在退出时注销USB广播接收器
        FileLogger.info("e", deviceName, "Unregister USB broadcast receiver.");
        // Android throws IllegalArgumentException for a receiver that is not registered, so this
        // call expects start to have run first.
        context.unregisterReceiver(receiver);
    }
}
