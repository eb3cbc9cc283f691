// Stands in for the Rongta SDK's com.rt.printerlibrary.factory.connect.WiFiFactory: a TCP link to a WiFiConfigBean's ip and port.
package com.rt.printerlibrary.factory.connect;

import com.rt.printerlibrary.bean.WiFiConfigBean;
import com.rt.printerlibrary.connect.PrinterInterface;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class WiFiFactory {
    private static final int CONNECT_TIMEOUT_MS = 10_000;

    public PrinterInterface create() {
        return new PrinterInterface<WiFiConfigBean>() {
            @Override
            public void connect() throws IOException {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(configObject.ip, configObject.port), CONNECT_TIMEOUT_MS);
                } catch (IOException e) {
                    socket.close();
                    throw e;
                }
                open(socket, socket.getOutputStream());
            }
        };
    }
}
