/*
 * Turns Android Bluetooth ACL connect and disconnect broadcasts into calls to two callbacks. Each
 * callback receives the device MAC address and a display name. Companion.intentFilter builds a
 * filter for exactly the two actions that onReceive handles, so the receiver is meant to be
 * registered with it. Any other action that reaches onReceive is ignored.
 */
package com.talvitra.service.connection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import timber.log.Timber;

/**
 * Bluetooth bağlantı durumu değişimlerini dinler.
 * Bağlantı kesintilerini ve bağlantıları yakalar ve callback tetikler.
 */
public final class BluetoothStateReceiver extends BroadcastReceiver {

    public static final Companion Companion = new Companion();

    /**
     * Both callbacks take (mac, deviceName), and deviceName equals mac whenever no name could be
     * read.
     */
    private final Function2<String, String, Unit> onDisconnected;
    private final Function2<String, String, Unit> onConnected;

    public BluetoothStateReceiver(
            Function2<String, String, Unit> onDisconnected,
            Function2<String, String, Unit> onConnected
    ) {
        this.onDisconnected = onDisconnected;
        this.onConnected = onConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Broadcasts without a device, or with a device that has no address, are dropped before
        // any callback runs.
        if (device == null) return;

        String mac = device.getAddress();
        if (mac == null) return;

        String deviceName = mac;
        // Reading the name can throw SecurityException; it is swallowed so the event is still
        // reported, with the MAC standing in as the name.
        try {
            String name = device.getName();
            if (name != null) deviceName = name;
        } catch (SecurityException ignored) {
        }

        String action = intent.getAction();
        if (action == null) return;

        // Only the two ACL actions trigger a callback, but the name lookup above still runs for
        // actions that end up ignored.
        switch (action) {
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                Timber.Forest.w("BT ACL DISCONNECTED: " + deviceName + " (" + mac + ")");
                onDisconnected.invoke(mac, deviceName);
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                Timber.Forest.i("BT ACL CONNECTED: " + deviceName + " (" + mac + ")");
                onConnected.invoke(mac, deviceName);
                break;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /** BroadcastReceiver'ı register etmek için IntentFilter döner. */
        public static IntentFilter intentFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            return filter;
        }
    }
}
