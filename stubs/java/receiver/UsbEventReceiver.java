// Stand-in for the SII SDK's USB broadcast receiver. Kind 3 serves app.bluetooth.UsbSerialPort: when its device
// is detached the port is disconnected.
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.bluetooth.UsbSerialPort;

public final class UsbEventReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public UsbEventReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind != 3 || !UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) return;
        UsbSerialPort port = (UsbSerialPort) owner;
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device != null && device.getDeviceName().equals(port.deviceName)) port.disconnect();
    }
}
