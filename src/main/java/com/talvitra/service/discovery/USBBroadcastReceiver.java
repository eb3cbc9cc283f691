/*
 * Dispatches USB broadcasts to three callbacks given at construction. Attach and detach events
 * reach a callback only for devices that expose a printer-class interface, and a permission answer
 * reaches a callback only when the permission was granted. onReceive reads the device from the
 * intent, drops intents without a device or an action, and picks a branch by action.
 * Companion.intentFilter lists exactly the three actions the switch handles.
 */
package com.talvitra.service.discovery;

import androidx.core.content.IntentCompat;

import kotlin.jvm.functions.Function1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

// ════════════════════════════════════════════════════════════
// USB Broadcast Receiver
// ════════════════════════════════════════════════════════════

/**
 * USB cihaz olaylarını dinler (takma/çıkarma/izin).
 *
 * Register:
 * ```java
 * registerReceiver(receiver, USBBroadcastReceiver.Companion.intentFilter());
 * ```
 */
public final class USBBroadcastReceiver extends BroadcastReceiver {

    /**
     * USBDiscovery.requestPermission puts this same action in its PendingIntent; both sides must
     * use the same value or the answer never reaches this receiver.
     */
    public static final String ACTION_USB_PERMISSION =
            "com.talvitra.service.USB_PERMISSION";

    /**
     * Each callback receives the UsbDevice as its argument, and its return value is ignored.
     */
    private final Function1<Object, Object> onAttach;
    private final Function1<Object, Object> onDetach;
    private final Function1<Object, Object> onPermissionGranted;

    public USBBroadcastReceiver(Function1<Object, Object> onAttach, Function1<Object, Object> onDetach, Function1<Object, Object> onPermissionGranted) {
        super();
        this.onAttach = onAttach;
        this.onDetach = onDetach;
        this.onPermissionGranted = onPermissionGranted;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // From API 33 the typed IntentCompat overload is used; older levels use the untyped
        // getParcelableExtra and cast the result.
        UsbDevice usbDevice = (UsbDevice) (Build.VERSION.SDK_INT >= 33
                ? IntentCompat.getParcelableExtra(intent, UsbManager.EXTRA_DEVICE, UsbDevice.class)
                : intent.getParcelableExtra(UsbManager.EXTRA_DEVICE));

        // A missing device ends handling for every action, including the permission answer.
        if (usbDevice == null) return;

        String action = intent.getAction();
        if (action == null) return;

        switch (action) {
            case UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                // Non-printer devices are ignored on attach and detach, using the same
                // interface-class test as USBDiscovery.
                if (USBDiscovery.Companion.isPrinterDevice(usbDevice)) {
                    timber.log.Timber.Forest.i("USB yazıcı takıldı: " + usbDevice.getProductName() + " (VID=" + usbDevice.getVendorId() + ", PID=" + usbDevice.getProductId() + ")");
                    onAttach.invoke(usbDevice);
                }
            }
            case UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                if (USBDiscovery.Companion.isPrinterDevice(usbDevice)) {
                    timber.log.Timber.Forest.w("USB yazıcı çıkarıldı: " + usbDevice.getProductName() + " (VID=" + usbDevice.getVendorId() + ", PID=" + usbDevice.getProductId() + ")");
                    onDetach.invoke(usbDevice);
                }
            }
            case ACTION_USB_PERMISSION -> {
                // A missing extra counts as denied, and a denial is only logged, with no callback.
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (granted) {
                    timber.log.Timber.Forest.i("USB izin verildi: " + usbDevice.getProductName());
                    onPermissionGranted.invoke(usbDevice);
                } else {
                    timber.log.Timber.Forest.w("USB izin reddedildi: " + usbDevice.getProductName());
                }
            }
        }
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {}

        public static IntentFilter intentFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction(ACTION_USB_PERMISSION);
            return filter;
        }
    }
}
