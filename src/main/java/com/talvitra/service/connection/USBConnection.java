/*
 * Connects to a USB printer through the Android USB host API during construction. It picks the
 * first printer-class interface and that interface's first bulk OUT and bulk IN endpoints, then
 * opens the device and claims the interface. send pushes data to the OUT endpoint in 16 KB
 * transfers, receive does one bulk read from the optional IN endpoint, and close releases
 * everything. The four connection fields are set together only after every step succeeds and are
 * cleared together by close. send and receive check these fields, so a closed instance reports an
 * IOException instead of touching the device.
 */
package com.talvitra.service.connection;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import timber.log.Timber;

import java.io.IOException;

/**
 * USB üzerinden yazıcı bağlantısı.
 *
 * Android USB Host API (android.hardware.usb) kullanır:
 *   - Bulk OUT endpoint: yazıcıya veri gönderme
 *   - (Opsiyonel) Bulk IN endpoint: yazıcıdan okuma
 *
 * 16 KB chunk'lar halinde gönderim yapılır.
 * Yazıcı USB class 07h interface'i aranır.
 */
public final class USBConnection implements PrinterConnection {

    /**
     * Largest number of bytes handed to a single bulkTransfer call in send.
     */
    private static final int CHUNK_SIZE = 16_384;
    /**
     * Applies to each chunk separately, not to the whole send.
     */
    private static final int SEND_TIMEOUT_MS = 5_000;

    public static final Companion Companion = new Companion();

    private final UsbManager usbManager;
    private final UsbDevice device;

    /**
     * Null until connect succeeds and null again after close; send and receive treat null as not
     * connected.
     */
    private UsbDeviceConnection connection;
    private UsbInterface printerInterface;
    private UsbEndpoint outEndpoint;
    private UsbEndpoint inEndpoint;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * USB yazıcıya bağlan.
     *
     * @throws IOException Cihaz interface/endpoint bulunamazsa veya açılamazsa
     */
    public USBConnection(UsbManager usbManager, UsbDevice device) throws IOException {
        this.usbManager = usbManager;
        this.device = device;
        connect();
    }

    private void connect() throws IOException {
        Timber.Forest logger = Timber.Forest;
        logger.d("USB bağlantısı kuruluyor: " + device.getDeviceName()
                + " (VID=" + device.getVendorId() + ", PID=" + device.getProductId() + ")");

        // Without a printer-class interface the constructor fails before the device is opened.
        UsbInterface targetInterface = findPrinterInterface();
        if (targetInterface == null) {
            throw new IOException("USB cihazda yazıcı interface'i bulunamadı (class 0x07)");
        }

        UsbEndpoint out = null;
        UsbEndpoint in = null;
        for (int i = 0; i < targetInterface.getEndpointCount(); i++) {
            UsbEndpoint ep = targetInterface.getEndpoint(i);
            // Non-bulk endpoints are skipped, and among bulk endpoints only the first of each
            // direction is kept.
            if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
            if (ep.getDirection() == UsbConstants.USB_DIR_OUT && out == null) {
                out = ep;
            } else if (ep.getDirection() == UsbConstants.USB_DIR_IN && in == null) {
                in = ep;
            }
        }
        // A bulk OUT endpoint is required for printing; a missing IN endpoint is allowed and only
        // makes receive fail later.
        if (out == null) {
            throw new IOException("USB yazıcıda bulk OUT endpoint bulunamadı");
        }

        UsbDeviceConnection conn = usbManager.openDevice(device);
        if (conn == null) {
            throw new IOException("USB cihaz açılamadı — izin verilmemiş olabilir");
        }
        // Passing true forces the claim by detaching a kernel driver bound to the interface if
        // needed. If the claim still fails, the connection just opened is closed so it is not left
        // open.
        if (!conn.claimInterface(targetInterface, true)) {
            conn.close();
            throw new IOException("USB interface claim başarısız");
        }

        // Fields are assigned only here, after all checks have passed, so a constructor that
        // throws leaves no half-set state.
        this.connection = conn;
        this.printerInterface = targetInterface;
        this.outEndpoint = out;
        this.inEndpoint = in;
        logger.i("USB bağlandı: " + device.getDeviceName() + " (OUT=" + out.getAddress()
                + ", IN=" + (in != null ? in.getAddress() : "yok") + ')');
    }

    /**
     * Returns the first interface whose class is USB_CLASS_PRINTER (0x07), or null if the device
     * has none.
     */
    private UsbInterface findPrinterInterface() {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface iface = device.getInterface(i);
            Intrinsics.checkNotNullExpressionValue(iface, "getInterface(...)");
            if (iface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return iface;
            }
        }
        return null;
    }

    @Override
    public void send(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        UsbDeviceConnection conn = this.connection;
        if (conn == null) throw sneakyThrow(new IOException("USB bağlantısı yok"));
        UsbEndpoint out = this.outEndpoint;
        if (out == null) throw sneakyThrow(new IOException("USB OUT endpoint yok"));

        int offset = 0;
        while (offset < data.length) {
            int chunkLen = Math.min(CHUNK_SIZE, data.length - offset);
            // A payload that fits in one chunk is passed as is, while larger payloads are copied
            // chunk by chunk. For example, 40 000 bytes go out as transfers of 16 384, 16 384 and
            // 7 232.
            byte[] chunk = (offset == 0 && chunkLen == data.length)
                    ? data
                    : ArraysKt.copyOfRange(data, offset, offset + chunkLen);
            int transferred = conn.bulkTransfer(out, chunk, chunk.length, SEND_TIMEOUT_MS);
            // A negative count means the transfer failed; it is thrown as a checked IOException
            // through sneakyThrow because send does not declare it.
            if (transferred < 0) {
                throw sneakyThrow(new IOException("USB bulk transfer hatası: offset=" + offset
                        + ", length=" + chunkLen));
            }
            // Advancing by the bytes actually transferred means that after a short transfer, the
            // next chunk starts at the first unsent byte. Empty data skips the loop entirely and
            // only logs.
            offset += transferred;
        }
        Timber.Forest.d("USB'ye gönderildi: " + data.length + " byte");
    }

    @Override
    public int receive(byte[] buffer, int timeoutMs) throws IOException {
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        UsbDeviceConnection conn = this.connection;
        if (conn == null) throw new IOException("USB bağlantısı yok");
        UsbEndpoint in = this.inEndpoint;
        if (in == null) throw new IOException("USB IN endpoint yok — bu yazıcı okuma desteklemiyor");
        int received = conn.bulkTransfer(in, buffer, buffer.length, timeoutMs);
        // A negative bulkTransfer result, from an error or a timeout, is reported as 0 bytes read.
        if (received < 0) return 0;
        return received;
    }

    @Override
    public void close() {
        try {
            UsbInterface iface = this.printerInterface;
            // Release and close are guarded separately, so a failed release still lets the
            // connection close.
            if (iface != null && connection != null) {
                connection.releaseInterface(iface);
            }
        } catch (Exception e) {
            Timber.Forest.w(e, "USB interface release hatası");
        }
        try {
            if (connection != null) connection.close();
        } catch (Exception e) {
            Timber.Forest.w(e, "USB connection close hatası");
        }
        // Clearing the fields makes later send and receive calls fail with a no-connection
        // IOException, and makes a second close do nothing but log.
        connection = null;
        printerInterface = null;
        outEndpoint = null;
        inEndpoint = null;
        Timber.Forest.d("USB bağlantısı kapatıldı");
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
