/*
 * Printer attached over USB. connectDevice looks for a device with the expected vendor and product
 * ids and asks the user for access if needed. Once access is granted, it passes the device to the
 * driver.
 */
package printer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import barcode.FileLogger;
import device.PrinterBase;

import java.io.IOException;
import java.util.HashMap;

public final class UsbPrinter extends PrinterBase {
    /**
     * Not assigned in this class, so it must be set before connectDevice reaches a granted device.
     */
    public UsbTransport driver;

    public final void connectDevice(Context context) throws IOException {
        // 定義USB權限意圖
        String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
        Intent permissionIntent = new Intent(ACTION_USB_PERMISSION);
        PendingIntent pendingIntent;
        // The flags value passed to getBroadcast depends on the SDK level, with 0 on releases
        // before 31.
        if (Build.VERSION.SDK_INT >= 34) { // Android 14
            pendingIntent = PendingIntent.getBroadcast(context, 0, permissionIntent, 67108864);
        } else if (Build.VERSION.SDK_INT >= 31) { // Android 12
            pendingIntent = PendingIntent.getBroadcast(context, 0, permissionIntent, 33554432);
        } else { // Android 11 or before
            pendingIntent = PendingIntent.getBroadcast(context, 0, permissionIntent, 0);
        }
        
        // 尋找USB印表機裝置
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        UsbDevice device = null;
        // Stops at the first match in the map's iteration order; with no match, device stays null.
        for (UsbDevice temp : deviceList.values()) {
            int vendorId = temp.getVendorId();
            int productId = temp.getProductId();
            if (vendorId == 1561 && productId == 297) {
                device = temp;
                break;
            }
        }
        if (device == null) {
            throw new IOException("No USB device found!");
        }
        if(!usbManager.hasPermission(device)) {
            String TAG = "USB device";
            FileLogger.warn("g", TAG, "No USB permission. Request.");
            // The answer to the permission request arrives later through the broadcast intent.
            // This attempt fails, and the caller must call again after access is granted.
            usbManager.requestPermission(device, pendingIntent);
            throw new IOException("Do not have USB permission!");
        } else {
            String TAG = "USB device";
            FileLogger.info("g", TAG, "USB permission is granted. Set device info.");
            driver.setUpDevice(device); // 設定USB設備信息
        }
    }

    public UsbPrinter(Object context, Object model) {
        super(context, model);
    }
}
