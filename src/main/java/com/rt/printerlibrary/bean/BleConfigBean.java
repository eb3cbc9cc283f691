/*
 * Wraps a BleDevice as a printer connection config; toString gives its Bluetooth name and address
 * as name|address, or null for both when no device is set.
 */
package com.rt.printerlibrary.bean;

import ble.BleDevice;

import android.bluetooth.BluetoothDevice;

public class BleConfigBean {
    public BleDevice bleDevice;
    public BleConfigBean(BleDevice bleDevice) {
        this.bleDevice =bleDevice;
    }

    public String toString(){
        BluetoothDevice device = bleDevice.device;
        return (device != null ? device.getName() : null)+"|"+(device != null ? device.getAddress() : null);
    }

}
