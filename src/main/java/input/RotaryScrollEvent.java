/*
 * Immutable record of one rotary scroll input: vertical and horizontal pixel deltas, uptime in
 * milliseconds and source device id. equals compares all four fields, hashCode mixes the same four
 * with a factor of 31, and toString prints them in declaration order.
 */
package input;

import util.StringUtils;
import app.printer.BarcodeUtil;

public final class RotaryScrollEvent {
    public final long uptimeMillis;
    public final int deviceId;
    public final float horizontalScrollPixels;
    public final float verticalScrollPixels;
    
    public RotaryScrollEvent(float verticalScrollPixels, float horizontalScrollPixels, long uptimeMillis, int deviceId) {
        this.verticalScrollPixels = verticalScrollPixels;
        this.horizontalScrollPixels = horizontalScrollPixels;
        this.uptimeMillis = uptimeMillis;
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(Object other) {
        // Floats are compared with ==, so the pixel values must match exactly.
        return other instanceof RotaryScrollEvent r
                && this.verticalScrollPixels == r.verticalScrollPixels
                && this.horizontalScrollPixels == r.horizontalScrollPixels
                && this.uptimeMillis == r.uptimeMillis
                && this.deviceId == r.deviceId;
    }

    @Override
    public int hashCode() {
        // Starts from the vertical value's bit pattern and lets the helper fold in the horizontal
        // value. The long uptime is folded to an int by XOR of its two halves, and the device id
        // is added last.
        int hash = Float.floatToIntBits(this.verticalScrollPixels) * 31;
        int iHashFloat = BarcodeUtil.hashFloat(this.horizontalScrollPixels, hash, 31);
        
        long j = this.uptimeMillis;
        return ((iHashFloat + ((int) (j ^ (j >>> 32)))) * 31) + this.deviceId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("RotaryScrollEvent(verticalScrollPixels=")
                .append(this.verticalScrollPixels)
                .append(",horizontalScrollPixels=")
                .append(this.horizontalScrollPixels)
                .append(",uptimeMillis=")
                .append(this.uptimeMillis)
                .append(",deviceId=");

        return StringUtils.appendInt(sb, this.deviceId, ')');
    }
}
