/*
 * Finds USB devices attached to this host that expose a printer-class interface and describes each
 * one as a DiscoveredPrinter with a "usb:VID:PID" id. discoverConnectedPrinters filters the
 * UsbManager device list with Companion.isPrinterDevice, then maps each match through
 * Companion.toDiscoveredPrinter. The receiver applies the same isPrinterDevice test to attach and
 * detach events. hasPermission and requestPermission cover access rights, and the answer to a
 * request arrives as a broadcast on USBBroadcastReceiver.ACTION_USB_PERMISSION. Each call fetches
 * the UsbManager anew from the stored context.
 */
package com.talvitra.service.discovery;

import kotlin.collections.CollectionsKt;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.talvitra.service.model.CommandLanguage;
import com.talvitra.service.model.PrinterBrand;
import com.talvitra.service.model.PrinterModel;
import com.talvitra.service.model.PrinterRegistry;
import com.talvitra.service.model.PrinterSpec;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

// ════════════════════════════════════════════════════════════
// USB Keşfi
// ════════════════════════════════════════════════════════════

/**
 * USB üzerinden bağlı yazıcıları keşfeder.
 *
 * Android USB Host API kullanır.
 * Yazıcı sınıfı (0x07) arabirimi olan cihazlar yazıcı sayılır.
 */
public final class USBDiscovery {

    public USBDiscovery(Context context) {
        super();
        this.context = context;
    }

    // ── Keşif ───────────────────────────────────────────────

    /**
     * Bağlı olan USB yazıcıları tara.
     */
    public List<DiscoveredPrinter> discoverConnectedPrinters() {
        UsbManager manager = getUsbManager();
        // Without a UsbManager, emptyList() is returned and no device is listed.
        if (manager == null) return CollectionsKt.emptyList();

        // Only devices in the list at call time are scanned; a device attached later shows up on
        // the next call.
        Collection<UsbDevice> values = manager.getDeviceList().values();

        Iterable devices = values;
        Collection printerDevices = new ArrayList();

        // The first pass keeps printer devices only; of three attached devices where just one has
        // a printer-class interface, exactly one DiscoveredPrinter results.
        for (Object element : devices) {
            UsbDevice device = (UsbDevice) element;
            Companion companion = Companion;

            if (companion.isPrinterDevice(device)) {
                printerDevices.add(element);
            }
        }

        // printerDevices is a Collection, so its size is used as the capacity, and the default of
        // 10 does not apply.
        Collection printers = new ArrayList(CollectionsKt.collectionSizeOrDefault(printerDevices, 10));

        for (Object item : printerDevices) {
            UsbDevice device = (UsbDevice) item;
            Companion companion = Companion;

            DiscoveredPrinter printer = companion.toDiscoveredPrinter(device);
            printers.add(printer);
        }

        return (List)printers;
    }

    /**
     * VID/PID ile cihaz bul.
     */
    public UsbDevice getUsbDevice(int vendorId, int productId) {
        // Returns the first device whose vendor and product ids both match, or null if none does;
        // with two attached devices sharing both ids, whichever the map yields first is returned.
        UsbManager manager = getUsbManager();
        if (manager == null) return null;

        HashMap<String, UsbDevice> devices = manager.getDeviceList();
        if (devices == null) return null;

        Collection<UsbDevice> values = devices.values();
        if (values == null) return null;

        for (UsbDevice usbDevice : values) {
            if (usbDevice.getVendorId() == vendorId && usbDevice.getProductId() == productId) {
                return usbDevice;
            }
        }

        return null;
    }

    /**
     * USB izni var mı.
     */
    public boolean hasPermission(UsbDevice device) {
        UsbManager manager = getUsbManager();
        // Without a UsbManager the result is false, the same as having no permission.
        return manager != null && manager.hasPermission(device);
    }

    /**
     * USB Host kullanılabilir mi.
     */
    public boolean isAvailable() {
        // Only reports whether the system has the USB host feature, not whether any device is
        // attached.
        return context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    // ── İzin ───────────────────────────────────────────────

    /**
     * USB izni iste.
     * İzin sonucu ACTION_USB_PERMISSION yayını ile bildirilir.
     */
    public void requestPermission(UsbDevice device) {
        UsbManager manager = getUsbManager();
        if (manager == null) return;

        // The broadcast intent is limited to this app's package with setPackage, so the answer
        // goes to receivers in this app.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0,
                new Intent(USBBroadcastReceiver.ACTION_USB_PERMISSION).setPackage(context.getPackageName()),
                33554432 | 134217728
        );

        // The call returns at once; the result arrives later as a broadcast carrying the device
        // and EXTRA_PERMISSION_GRANTED, which USBBroadcastReceiver reads.
        manager.requestPermission(device, pendingIntent);
        Timber.Forest.d("USB izin istendi: " + device.getDeviceName() + " (VID=" + device.getVendorId() + ", PID=" + device.getProductId() + ")");
    }

    // ── Helpers ─────────────────────────────────────────────

    /**
     * Context'ten USB servisini alır ve cast eder.
     */
    private UsbManager getUsbManager() {
        Object systemService = context.getSystemService(Context.USB_SERVICE);
        // Returns null when the service is absent or is not a UsbManager; each method in this
        // class that uses it checks for null first.
        return systemService instanceof UsbManager ? (UsbManager) systemService : null;
    }

    private final Context context;

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {}

        /**
         * USB Device Interface Class 0x07 = Printer.
         */
        public final boolean isPrinterDevice(UsbDevice device) {
            // A device counts as a printer once any one interface has class USB_CLASS_PRINTER, so
            // a composite device with printer and other interfaces counts, and a device with zero
            // interfaces does not.
            int interfaceCount = device.getInterfaceCount();
            
            for (int i = 0; i < interfaceCount; i++) {
                UsbInterface iface = device.getInterface(i);
                if (iface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    return true;
                }
            }
            return false;
        }

        /**
         * USB Device → DiscoveredPrinter.
         */
        public final DiscoveredPrinter toDiscoveredPrinter(UsbDevice device) {
            String name = device.getProductName();
            // With no product name, a name is built from the decimal ids, e.g. vendor 1234 and
            // product 5678 give "USB Printer (1234:5678)", which then goes through brand, model
            // and spec matching like any other name.
            String printerName = name != null ? name : "USB Printer (" + device.getVendorId() + ":" + device.getProductId() + ")";
            
            PrinterBrand brand = PrinterBrand.Companion.fromDeviceName(printerName);
            if (brand == null) {
                // An unrecognized name still produces a printer under GENERIC, unlike the
                // Bluetooth scan, which drops such devices.
                brand = PrinterBrand.GENERIC;
            }
            
            PrinterModel model = PrinterModel.Companion.fromDeviceName(printerName);
            PrinterSpec spec = PrinterRegistry.INSTANCE.fromDeviceName(printerName);
            
            // The id for the same example is "usb:1234:5678". The language is SII_SDK for SII and
            // otherwise the first entry of brand.supportedLanguages(), and Kotlin's first throws
            // if that list is empty. No network or Bluetooth address is set.
            return new DiscoveredPrinter(
                "usb:" + device.getVendorId() + ":" + device.getProductId(),
                printerName,
                brand,
                brand == PrinterBrand.SII ? CommandLanguage.SII_SDK : (CommandLanguage) CollectionsKt.first(brand.supportedLanguages()),
                model,
                spec,
                null,
                null,
                DiscoveredPrinter.DEFAULT_RAW_PORT,
                device.getVendorId(),
                device.getProductId(),
                DiscoveredPrinter.ConnectionType.USB
            );
        }
    }
}
