package device.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

import receiver.UsbEventReceiver;

import barcode.FileLogger;

import link.ReceivingTransport;

/**
 * 针对 Bluetooth 设备的监控实现。 Event-Driven
 * - 使用系统广播 ACL_CONNECTED/ACL_DISCONNECT_REQUESTED/ACL_DISCONNECTED
 *   来动态维护连接状态
 * - 不对目标 Bluetooth 设备做主动通讯
 */
public final class BluetoothMonitor extends DeviceMonitor {

    public final String deviceName;

    /**
     * 存放上下文, 用于注册/注销接收器等.
     */
    public final Context context;

    /**
     * BroadcastReceiver, 监听ACL状态变化.
     */
    public final UsbEventReceiver receiver = new UsbEventReceiver(1, this);

    public static final int DEFAULT_STATE = 0;

    /**
     * 创建一个用于监控 Bluetooth 连接的监视器实例。
     *
     * @param context   上下文，用于注册和注销广播接收器
     * @param callback  状态回调接口，用于通知连接/断开事件
     * @param transport 连接实例，用于获取设备名称
     */
    public BluetoothMonitor(Context context, ReceivingTransport callback, ReceivingTransport transport) {
        super(callback, transport);
        this.context = context;
        // Read once at construction and used only as a log tag.
        deviceName = transport.connection.getAddress2();
    }

    /**
     * 在初始化时注册 Bluetooth 广播接收器。
     */
    @Override
    public void start() {
        // All three ACL actions register the same receiver, so the single unregisterReceiver call
        // in stop removes all of them.
        FileLogger.info("b", deviceName, "Init: register Bluetooth broadcast receiver.");

        // 注册 Bluetooth 广播接收器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+
            ContextCompat.registerReceiver(context, receiver, new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(context, receiver, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(context, receiver, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED"), ContextCompat.RECEIVER_NOT_EXPORTED);
            FileLogger.debug("b", deviceName, "registerReceiverAcl(14)");
        } else {
            // Android 13及以下
            context.registerReceiver(receiver, new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED"));
            context.registerReceiver(receiver, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED"));
            context.registerReceiver(receiver, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED"));
            FileLogger.debug("b", deviceName, "registerReceiverAcl");
        }

        // 初始化设备连接状态为已连接
        setDeviceConnected(true);
    }

    /**
     * 检查 Bluetooth 连接状态是否正常。 不会主动给Bluetooth 设备发送数据包.
     * @return 如果连接正常，则返回 {@code true}，否则返回 {@code false}。
     */
    @Override
    public boolean isHealthy() {
        // 仅基于 ACL 广播事件来判断是否在线
        if (!deviceConnected) {
            // The flag is set true in start and otherwise changes only through the receiver. No
            // traffic is sent to the device.
            FileLogger.warn("b", deviceName, "State is changed to offline!");
            // State 3 is reported on every check while offline, not only when the state changes.
            super.callback.onStateChanged(3);
            return false;
        }

        // State 1 is likewise reported on every healthy check.
        super.callback.onStateChanged(1);
        return true;
    }

    /**
     * 在退出时注销 Bluetooth 广播接收器。
     */
    @Override
    public void stop() {
        // 在退出时注销 Bluetooth 广播接收器
        FileLogger.info("b", deviceName, "Unregister Bluetooth broadcast receiver.");
        // Throws IllegalArgumentException if start was never called or stop runs twice, because
        // the receiver is then not registered.
        context.unregisterReceiver(receiver);
    }
}
