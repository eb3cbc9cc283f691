// Stands in for the Rongta SDK's com.rt.printerlibrary.bean.BluetoothEdrConfigBean: the classic-Bluetooth device to connect to.
package com.rt.printerlibrary.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothEdrConfigBean {
    public BluetoothDevice device;

    public BluetoothEdrConfigBean(BluetoothDevice device) {
        this.device = device;
    }
}
