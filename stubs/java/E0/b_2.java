// Stand-in for an R8 API outline: the USB device of a USB broadcast (API 33+ form).
package E0;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public final class b_2 {
    public static UsbDevice o(Intent intent) {
        return androidx.core.content.IntentCompat.getParcelableExtra(intent, UsbManager.EXTRA_DEVICE, UsbDevice.class);
    }

    private b_2() {}
}
