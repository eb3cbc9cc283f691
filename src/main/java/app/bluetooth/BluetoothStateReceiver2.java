/*
 * Handles Bluetooth broadcasts in one of two modes fixed at construction. Mode 0 adds discovered
 * printer-class devices to the manager's dataList. Any other mode tracks link connection state on
 * the manager. Connection flags are written under BluetoothConnection2.openLock, and every
 * exception raised during handling is caught and logged with code 8.
 */
package app.bluetooth;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

import app.imaging.Logger;
import printer.core.PrinterInfo2;

public final class BluetoothStateReceiver2 extends BroadcastReceiver {
    /**
     * Selects the handler: 0 runs handleIntent for discovery broadcasts, and any other value
     * handles ACL connect and disconnect events.
     */
    public final int mode;
    /**
     * Shared connection object whose connected, closing and dataList state this receiver writes.
     */
    public final BluetoothConnection2 manager;

    public BluetoothStateReceiver2(BluetoothConnection2 bluetoothConnection, int i) {
        this.mode = i;
        this.manager = bluetoothConnection;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                handleIntent(intent);
                return;
            default:
                String action = intent.getAction();
                try {
                    if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
                        Logger.getInstance();
                        Logger.log("BluetoothManager", "Online detected.", 3);
                        // The flag is written while holding the same static lock that the
                        // connection code declares, not a lock owned by this receiver.
                        synchronized (BluetoothConnection2.openLock) {
                            this.manager.connected = true;
                        }
                        return;
                    } else if ("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED".equals(action) || "android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
                        Logger.getInstance();
                        Logger.log("BluetoothManager", "Offline detected.", 3);
                        synchronized (BluetoothConnection2.openLock) {
                            this.manager.connected = false;
                            this.manager.closing = false;
                        }
                        return;
                    } else {
                        return;
                    }
                } catch (Exception unused) {
                    Logger.getInstance();
                    Logger.logError(8, "BluetoothManager");
                    return;
                }
        }
    }

    /**
     * The work is wrapped in trace codes 0 and 1, and the exit trace sits outside the try block,
     * so it is logged even when an exception was caught.
     */
    private void handleIntent(Intent intent) {
        Logger.getInstance();
        Logger.trace(0, "BluetoothManager");
        String action = intent.getAction();
        try {
            Logger.getInstance();
            Logger.log("BluetoothManager", "action:" + action, 3);
            // A name change is handled like a new discovery, so a device can reach the list
            // through either broadcast; the address scan below filters out repeats.
            if ("android.bluetooth.device.action.FOUND".equals(action) || "android.bluetooth.device.action.NAME_CHANGED".equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if (parcelableExtra != null) {
                    this.manager.getClass();
                    BluetoothClass bluetoothClass = ((BluetoothDevice) parcelableExtra).getBluetoothClass();
                    if (bluetoothClass != null) {
                        // rendering service bit together with the imaging/printer device class
                        int hashCode = bluetoothClass.hashCode() & 0x40680;
                        // 263808 equals 0x40680, so the test passes only when every masked bit is
                        // set. For example, a class with only the 0x40000 bit gives 0x40000 and
                        // fails.
                        if (hashCode == 263808) {
                            BluetoothDevice bluetoothDevice = (BluetoothDevice) parcelableExtra;
                            String name = bluetoothDevice.getName();
                            String address = bluetoothDevice.getAddress();
                            // A device with no name or no address is skipped, even though only the
                            // address gets stored.
                            if (!(name == null || address == null)) {
                                BaseManager baseManager2 = this.manager;
                                // The scan compares Bluetooth addresses against a size read once
                                // before the loop. Reaching the end without a match falls through
                                // to the add branch, so this receiver never adds an address
                                // already present.
                                int size = baseManager2.dataList.size();
                                int i = 0;
                                while (true) {
                                    if (i >= size) {
                                        ArrayList dataList = this.manager.dataList;
                                        if (dataList != null) {
                                            // The new entry records only the address; its other
                                            // fields keep their defaults.
                                            PrinterInfo2 printerInfo22 = new PrinterInfo2();
                                            printerInfo22.bluetoothAddress = address;
                                            dataList.add(printerInfo22);
                                            Logger.getInstance();
                                            Logger.log("BluetoothManager", "add:" + name + "[" + address + "]", 3);
                                        }
                                        break;
                                    }
                                    PrinterInfo2 printerInfo2 = (PrinterInfo2) baseManager2.dataList.get(i);
                                    Logger.getInstance();
                                    String bluetoothAddress = printerInfo2.bluetoothAddress;
                                    Logger.logValue(3, "PrinterInfo.getBluetoothAddress", 5, bluetoothAddress);
                                    // A match ends the loop without adding, so the existing entry
                                    // is left untouched.
                                    if (address.equals(bluetoothAddress)) {
                                        break;
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                }
            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                synchronized (this.manager.discoveryLock) {
                    this.manager.getClass();
                }
            }
        } catch (Exception unused) {
            Logger.getInstance();
            Logger.logError(8, "BluetoothManager");
        }
        Logger.getInstance();
        Logger.trace(1, "BluetoothManager");
    }
}
