package app.flatbuffers;

import D0.EmptyTable;

import java.nio.ByteBuffer;

public abstract class FlatTable {
    /** The position of the vtable in [buffer]. */
    public int vtableOffset;
    /** The position of this table in [buffer]. */
    public int tableOffset;

    public Object buffer;

    /** The length read from the start of the vtable. */
    public int vtableLength;

    public FlatTable() {
        if (EmptyTable.INSTANCE == null)
            EmptyTable.INSTANCE = new EmptyTable(0,0);
    }

    /**
     * Returns the vtable entry at byte offset `bb_pos`, or 0 if it lies beyond the vtable.
     */
    public final int getOffset(int bb_pos) {
        // A slot past the vtable length reads as 0, meaning the field is absent. After init with
        // null the length is 0, so the buffer is not read.
        return bb_pos < this.vtableLength ? (int)((ByteBuffer) this.buffer).getShort(this.vtableOffset + bb_pos) : 0;
    }
    /**
     * Points this table at the given position of `bb`, or resets it if `bb` is null.
     * @param i The position of the table.
     * @param bb The ByteBuffer to point to.
     */
    public final void init(int i, ByteBuffer bb) {
        this.buffer = bb;
        short len;
        if (this.buffer != null) {
            this.tableOffset = i;
            // The int at the table start is a signed distance back to its vtable. A table at 100
            // holding 12 has its vtable at 88.
            this.vtableOffset = this.tableOffset - bb.getInt(this.tableOffset);
            len = ((ByteBuffer) this.buffer).getShort(this.vtableOffset);
        } else {
            this.tableOffset = 0;
            this.vtableOffset = 0;
            len = 0;
        }
        this.vtableLength = len;
    }
}
