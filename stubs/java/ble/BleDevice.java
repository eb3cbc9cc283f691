// Stands in for the Rongta SDK's BLE device holder (imported as ble.BleDevice): the scanned BluetoothDevice.
package ble;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    public BluetoothDevice device;
}
