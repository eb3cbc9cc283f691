// Stand-in for the MP-A40 SDK's device broadcast receiver: kind 1 follows Bluetooth ACL broadcasts for a
// BluetoothMonitor; kind 2 clears a UsbMonitor's connected flag on a USB detach, and the monitor's own scan
// for the printer sets it again. Kind 3 serves the SII SDK's app.bluetooth.UsbSerialPort: the detach of its
// device disconnects the port.
package receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.bluetooth.UsbSerialPort;

import device.monitor.DeviceMonitor;

public final class UsbEventReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public UsbEventReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (kind == 3 && UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            UsbSerialPort port = (UsbSerialPort) owner;
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device != null && device.getDeviceName().equals(port.deviceName)) {
                port.disconnect();
            }
            return;
        }
        if (action == null || !(owner instanceof DeviceMonitor)) {
            return;
        }
        DeviceMonitor monitor = (DeviceMonitor) owner;
        switch (kind) {
            case 1:
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    monitor.setDeviceConnected(true);
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)
                        || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    monitor.setDeviceConnected(false);
                }
                break;
            case 2:
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    monitor.setDeviceConnected(false);
                }
                break;
            default:
                break;
        }
    }
}
