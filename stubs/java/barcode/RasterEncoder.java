// Stand-in for the MP-A40 SDK's raster encoder. The compressed form the SDK selects with mode (GS v 0 m = 64)
// is not in the tree, so this gives the plain raster rows and leaves mode false.
package barcode;

public final class RasterEncoder {
    public final byte[] bits;
    public final int bytesPerRow;
    public byte[] output;
    public boolean mode;

    public RasterEncoder(byte[] bits, int bytesPerRow) {
        this.bits = bits;
        this.bytesPerRow = bytesPerRow;
    }

    public void encode() {
        output = bits;
        mode = false;
    }
}
