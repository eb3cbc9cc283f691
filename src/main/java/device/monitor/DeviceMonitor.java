/*
 * Base for the USB, Bluetooth and socket monitors. It stores the state listener and transport
 * given at construction and holds the deviceConnected flag, which subclasses read in isHealthy and
 * change through setDeviceConnected, which logs each change.
 */
package device.monitor;

import barcode.FileLogger;

import link.HasType;
import link.ReceivingTransport;

// DeviceMonitor：USB/BT/Net 不同设备的连接监控基类
public abstract class DeviceMonitor implements ConnectionMonitor {

    // 状态回调：状态变化时通过它通知上层（1 在线，2 超时重连，3 离线）。
    public final OnlineStateListener callback;

    // 传输连接实例：用于获取连接状态。
    public final HasType transport;

    // 标记设备当前是否已连接
    public boolean deviceConnected;

    /**
     * The callback is typed ReceivingTransport but stored as an OnlineStateListener, so
     * ReceivingTransport must be assignable to that interface.
     */
    public DeviceMonitor(ReceivingTransport callback, HasType transport) {
        this.callback = callback;
        this.transport = transport;
    }

    /**
     * 设置设备连接状态
     *
     * @param deviceConnected 设备连接状态。{@code true} 表示已连接，{@code false} 表示已断开。
     */
    public final void setDeviceConnected(boolean deviceConnected) {
        FileLogger.info("a", "", "Set deviceConnected = " + deviceConnected);
        this.deviceConnected = deviceConnected;
    }
}
