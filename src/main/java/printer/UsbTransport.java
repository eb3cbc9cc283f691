/*
 * Talks to a USB printer through Android's USB host API. reconnect finds the device by vendor and
 * product id and asks once for permission if needed. It then calls setUpDevice, which chooses the
 * bulk endpoints, opens the device and claims its interface. Only that last step sets connection,
 * the sole input to isConnected. send runs a SendTask on the inherited executor under
 * timeoutMillis, read does a direct bulk transfer, and close shuts the executor down and releases
 * the device.
 */
package printer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import app.printer.PrinterException;
import barcode.FileLogger;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class UsbTransport extends BluetoothConnectionBase {

    public static final int DEFAULT_FLAGS = 0;

    public UsbEndpoint readEndpoint;
    public UsbEndpoint writeEndpoint;
    public UsbDeviceConnection connection;
    public UsbDevice device;

    /**
     * Set once a permission request is sent and cleared only after a successful reconnect, so
     * repeated attempts while not connected do not ask again.
     */
    public boolean permissionRequested;

    public UsbTransport(Context context) {
        super(context);
    }

    @Override
    public final void send(byte[] sendData, boolean isReset) throws IOException, PrinterException {
        // Cleared before each attempt so a value left by an earlier timeout does not carry over
        // into this send.
        forceStopFlag = false;
        FutureTask sendTaskFuture = new FutureTask<>(new SendTask(this, sendData, isReset, 1));
        executor.execute(sendTaskFuture);
        try {
            SendResult sendResult = (SendResult) sendTaskFuture.get((long) timeoutMillis, TimeUnit.MILLISECONDS);
            forceStopFlag = false;
            // This IOException is caught by the handler below and rethrown with the prefix added a
            // second time. The PrinterException for CANCELED matches no catch clause and reaches
            // the caller unchanged.
            if (sendResult == SendResult.FAIL) {
                throw new IOException("Failed to send data!");
            }
            if (sendResult == SendResult.CANCELED) {
                throw new PrinterException("Function is canceled.");
            }
        } catch (InterruptedException | ExecutionException | IOException e) {
            sendTaskFuture.cancel(true);
            String errorMessage = "Failed to send data! " + e.getMessage();
            FileLogger.error("h", this.getAddress2(), errorMessage);
            throw new IOException(errorMessage);
        } catch (TimeoutException e) {
            // forceStopFlag is raised before cancel(true) interrupts the worker. The caller gets a
            // fixed message, and the timeout length appears only in the log.
            forceStopFlag = true;
            sendTaskFuture.cancel(true);
            String errorStr = "Write timeout(" + timeoutMillis + ")! " + e.getMessage();
            FileLogger.error("h", this.getAddress2(), errorStr);
            throw new PrinterException("Connection is not exist or timeout!");
        }
    }

    @Override
    public final int read(byte[] receivedData) throws IOException {
        UsbDeviceConnection deviceConnection = connection;
        if (deviceConnection == null) {
            throw new IOException("No connection exists!");
        } else {
            // bulkTransfer blocks for up to 3000 ms and returns the number of bytes read, or a
            // negative value on failure. That result is passed straight back.
            return deviceConnection.bulkTransfer(readEndpoint, receivedData, receivedData.length, 3000);
        }
    }

    @Override
    public final String getAddress2() {
        // USB has no network address, so logs get a label that only reflects whether connection is
        // set.
        return isConnected() ? "USB device" : "No connection";
    }

    @Override
    public final void close() {
        FileLogger.info("h", getAddress2(), "Close USB controller.");
        ExecutorService executorService = executor;
        // shutdownNow interrupts running tasks, after which this executor rejects new ones.
        if (!executorService.isShutdown()) {
            executorService.shutdownNow();
        }
        FileLogger.info("h", getAddress2(), "Clean up USB connection.");
        writeEndpoint = null;
        readEndpoint = null;
        UsbDeviceConnection deviceConnection = connection;
        if (deviceConnection != null) {
            deviceConnection.close();
            this.connection = null;
        }

        device = null;
    }

    @Override
    public final boolean reconnect() {
        FileLogger.info("h", getAddress2(), "USB reconnection is started ---------------------");
        // Any existing connection is released first, because setUpDevice refuses to run while one
        // is held.
        if (connection != null) {
            connection.close();
            connection = null;
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice tempDevice = null;

        // Look for the device with the expected vendor and product id.
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            int vendorId = usbDevice.getVendorId();
            int productId = usbDevice.getProductId();
            if (vendorId == 1561 && productId == 297) {
                // Breaking here means the first attached device with both ids matching is taken
                // and any others are ignored.
                tempDevice = usbDevice;
                break;
            }
        }

        if (tempDevice != null) {
            this.device = tempDevice;

            if (usbManager.hasPermission(this.device)) {
                try {
                    setUpDevice(this.device);
                } catch (IOException e) {
                    // A set-up failure is only logged, and the method then reports false through
                    // isConnected.
                    FileLogger.error("h", getAddress2(), "Failed to reset device info: " + e);
                }
            } else {
                FileLogger.error("h", getAddress2(), "No USB permission! Request permission.");
                // This path never sets connection, so the call returns false. A later reconnect
                // has to run after access is granted.
                if (!permissionRequested) {
                    PendingIntent permissionIntent = null;
                    Intent pendingIntent = new Intent("com.android.example.USB_PERMISSION");
                    int flags = DEFAULT_FLAGS;

                    try {
                        int sdkVersion = Build.VERSION.SDK_INT;

                        // 67108864 is FLAG_IMMUTABLE, 33554432 is FLAG_MUTABLE.
                        if (sdkVersion >= 34) {
                            flags = 67108864;
                            permissionIntent = PendingIntent.getBroadcast(this.context, DEFAULT_FLAGS, pendingIntent, flags);
                        } else if (sdkVersion >= 31) {
                            flags = 33554432;
                            permissionIntent = PendingIntent.getBroadcast(this.context, DEFAULT_FLAGS, pendingIntent, flags);
                        } else {
                            // Below API 31 the flags stay at DEFAULT_FLAGS, which is 0.
                            permissionIntent = PendingIntent.getBroadcast(this.context, DEFAULT_FLAGS, pendingIntent, flags);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileLogger.debug("h", getAddress2(), e.getMessage());
                    }

                    usbManager.requestPermission(this.device, permissionIntent);
                    permissionRequested = true;
                }
            }
        } else {
            FileLogger.error("h", getAddress2(), "No USB device found. Reconnect failed!");
        }
        FileLogger.info("h", getAddress2(), "--------------------- USB reconnection is finished.");
        if (isConnected()) {
            permissionRequested = false;
        }
        return isConnected();
    }

    public final void setUpDevice(UsbDevice device) throws IOException {
        FileLogger.info("h", getAddress2(), "Set up USB device info.");
        if (this.connection != null) {
            throw new IOException("Connection already exists!");
        } else {
            this.device = device;
            // Only the first interface is examined. If it holds several bulk endpoints in one
            // direction, the last one found wins.
            UsbInterface usbInterface = this.device.getInterface(0);

            // Pick the bulk endpoints: 128 is device-to-host, 0 is host-to-device.
            for (int i = 0; i < usbInterface.getEndpointCount(); ++i) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getDirection() == 128 && endpoint.getType() == 2) {
                    readEndpoint = endpoint;
                } else if (endpoint.getDirection() == 0 && endpoint.getType() == 2) {
                    writeEndpoint = endpoint;
                }
            }

            if (readEndpoint != null && writeEndpoint != null) {
                FileLogger.info("h", getAddress2(), "Open USB device and set up interface.");
                if (connection == null) {
                    UsbDeviceConnection opened = ((UsbManager) context.getSystemService(Context.USB_SERVICE)).openDevice(this.device);
                    // openDevice returns null on failure. claimInterface with force true detaches
                    // a kernel driver if needed. A failed claim closes the opened connection
                    // before the method throws.
                    if (opened != null && opened.claimInterface(usbInterface, true)) {
                        connection = opened;
                        return;
                    }
                    if (opened != null) {
                        opened.close();
                    }
                    throw new IOException("Failed to open USB device or claim interface!");
                }
                FileLogger.error("h", getAddress2(), "Connection is established.");
            }
            // Reached when either bulk direction is missing from the interface.
            throw new IOException("Failed to set up device interface information!");
        }
    }

    @Override
    public final boolean isConnected() {
        // connection is set only at the end of a successful setUpDevice and cleared by close and
        // reconnect. This therefore reflects the last set-up, not whether the device is still
        // present.
        return connection != null;
    }
}
