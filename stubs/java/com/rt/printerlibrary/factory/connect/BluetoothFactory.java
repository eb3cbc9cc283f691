// Stands in for the Rongta SDK's com.rt.printerlibrary.factory.connect.BluetoothFactory: an RFCOMM (SPP) link to a BluetoothEdrConfigBean's device.
package com.rt.printerlibrary.factory.connect;

import android.bluetooth.BluetoothSocket;

import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;
import com.rt.printerlibrary.connect.PrinterInterface;

import java.io.IOException;
import java.util.UUID;

public class BluetoothFactory {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public PrinterInterface create() {
        return new PrinterInterface<BluetoothEdrConfigBean>() {
            @Override
            public void connect() throws IOException {
                BluetoothSocket socket = configObject.device.createRfcommSocketToServiceRecord(SPP_UUID);
                try {
                    socket.connect();
                } catch (IOException e) {
                    socket.close();
                    throw e;
                }
                open(socket, socket.getOutputStream());
            }
        };
    }
}
