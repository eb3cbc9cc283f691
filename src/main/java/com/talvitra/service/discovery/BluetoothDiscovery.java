/*
 * Lists paired Bluetooth devices whose names match a known printer brand and turns each into a
 * DiscoveredPrinter with a "bt:" id and a chosen command language. discoverPairedPrinters first
 * checks runtime permissions through hasRequiredPermissions, then checks that an adapter exists
 * and is on through isAvailable, and only then reads the bonded devices. A failure at any of these
 * steps yields an empty list. The adapter is looked up once, lazily, and shared by isAvailable and
 * the scan, while requiredPermissions gives the set to request for the running API level.
 */
package com.talvitra.service.discovery;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talvitra.service.model.CommandLanguage;
import com.talvitra.service.model.PrinterBrand;
import com.talvitra.service.model.PrinterModel;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// ════════════════════════════════════════════════════════════
// Bluetooth Keşfi
// ════════════════════════════════════════════════════════════

/**
 * Bluetooth üzerinden eşleşmiş yazıcıları keşfeder.
 *
 * Android BluetoothManager API kullanır.
 * RequiredPermissions:
 *   - BLUETOOTH_CONNECT (API 31+)
 *   - BLUETOOTH (API 30-)
 *   - ACCESS_FINE_LOCATION (API 30-, konum gerekiyor)
 */
public final class BluetoothDiscovery {

    private final Context context;
    /**
     * getValue runs the lookup lambda on first use and returns its cached result afterward,
     * including a null result when there is no Bluetooth service or adapter.
     */
    private final Lazy bluetoothAdapterDelegate;

    public BluetoothDiscovery(Context context) {
        this.context = context;
        // Adaptör ilk kullanımda BluetoothManager üzerinden alınır
        this.bluetoothAdapterDelegate = LazyKt.lazy(() -> {
            Object systemService = this.context.getSystemService(Context.BLUETOOTH_SERVICE);
            // The instanceof test turns a missing or unexpected service into null instead of a
            // ClassCastException.
            BluetoothManager manager = systemService instanceof BluetoothManager
                    ? (BluetoothManager) systemService : null;
            return manager != null ? manager.getAdapter() : null;
        });
    }

    private final BluetoothAdapter getBluetoothAdapter() {
        return (BluetoothAdapter)this.bluetoothAdapterDelegate.getValue();
    }

    private final boolean hasPermission(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Eşleşmiş yazıcıları keşfet.
     */
    public List<DiscoveredPrinter> discoverPairedPrinters() {
        // Permissions are checked before any adapter call, so a missing permission gives an empty
        // list rather than reaching getBondedDevices without it.
        if (!hasRequiredPermissions()) {
            Timber.Forest.w("Bluetooth izinleri eksik");
            return CollectionsKt.emptyList();
        }

        if (!isAvailable()) {
            Timber.Forest.w("Bluetooth kapalı veya desteklenmiyor");
            return CollectionsKt.emptyList();
        }

        try {
            BluetoothAdapter adapter = getBluetoothAdapter();
            Set<BluetoothDevice> pairedDevices = adapter != null ? adapter.getBondedDevices() : null;

            // A null adapter or a null bonded set both fall back to an empty set, so the loop runs
            // zero times and an empty list is returned.
            Iterable devices = (Iterable) (pairedDevices == null ? SetsKt.emptySet() : pairedDevices);
            List<DiscoveredPrinter> printers = new ArrayList<>();

            for (BluetoothDevice device : (Iterable<BluetoothDevice>) devices) {
                String name = device.getName();
                // Devices without a readable name are skipped because brand and model matching
                // work on the name alone.
                if (name == null) {
                    continue;
                }
                // Yalnızca markası tanınan cihazlar yazıcı sayılır
                PrinterBrand brand = PrinterBrand.Companion.fromDeviceName(name);
                if (brand == null) {
                    continue;
                }
                PrinterModel model = PrinterModel.Companion.fromDeviceName(name);
                // The model check wins over the brand check: any device matched to MP_A40 gets
                // MPA_SDK, another SII device gets SII_SDK, and every other recognized brand gets
                // ESCPOS.
                CommandLanguage language = model == PrinterModel.MP_A40 ? CommandLanguage.MPA_SDK
                        : brand == PrinterBrand.SII ? CommandLanguage.SII_SDK : CommandLanguage.ESCPOS;
                Timber.Forest.d("Bluetooth yazıcı bulundu: " + name + " (" + brand.getDisplayName() + ")");
                // The id is "bt:" plus the MAC address, e.g. "bt:00:11:22:33:44:55", so the same
                // device keeps the same id across scans; the address is also passed on its own and
                // no spec is set.
                printers.add(new DiscoveredPrinter(
                        "bt:" + device.getAddress(),
                        name,
                        brand,
                        language,
                        model,
                        null,
                        device.getAddress(),
                        null,
                        DiscoveredPrinter.DEFAULT_RAW_PORT,
                        null,
                        null,
                        DiscoveredPrinter.ConnectionType.BLUETOOTH));
            }

            return printers;
        } catch (SecurityException e) {
            // A SecurityException from the adapter, for example when a permission is revoked after
            // the check, ends the whole scan; printers already collected are dropped and an empty
            // list is returned.
            Timber.Forest.e(e, "Bluetooth tarama izni reddedildi");
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Gerekli izinler verilmiş mi.
     */
    public boolean hasRequiredPermissions() {
        // On API 31 and above only BLUETOOTH_CONNECT is checked; below that, both BLUETOOTH and
        // ACCESS_FINE_LOCATION must be granted.
        if (Build.VERSION.SDK_INT >= 31) {
            return hasPermission(Manifest.permission.BLUETOOTH_CONNECT);
        }
        return hasPermission(Manifest.permission.BLUETOOTH)
                && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Bluetooth açık ve kullanılabilir mi.
     */
    public boolean isAvailable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Gerekli izinleri getir
     */
    public String[] requiredPermissions() {
        // A new array is built on each call: BLUETOOTH_CONNECT and BLUETOOTH_SCAN on API 31 and
        // above, otherwise BLUETOOTH and ACCESS_FINE_LOCATION.
        if (Build.VERSION.SDK_INT >= 31) {
            return new String[]{
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            };
        }
        return new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.ACCESS_FINE_LOCATION
        };
    }
}
