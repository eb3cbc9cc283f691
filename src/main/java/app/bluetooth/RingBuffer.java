/*
 * Holds a fixed 64 KiB circular byte buffer that write fills in a loop, with an 8-byte header
 * recording a lap counter and a write offset. readFrame compares a caller's saved header with the
 * current one and returns the bytes written since then, prefixed with the current header, or the
 * whole buffer when too much was overwritten. getReadableSize computes the unread byte count for
 * either of two read cursors. All public entry points except copyIn take lock; copyIn runs under
 * it through write.
 */
package app.bluetooth;

import app.imaging.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class RingBuffer {
    public final Object lock ;
    public final byte[] buffer;
    public int writeIndex;
    public int readIndex;
    /**
     * Second read cursor with its own wrap flag (wrappedAlt), chosen by getReadableSize's flag.
     */
    public int readIndexAlt;
    public boolean wrapped;
    public boolean wrappedAlt;
    /**
     * Bytes 0-3 hold a big-endian lap counter kept in 0..255, and bytes 4-7 hold the big-endian
     * write offset. Both start at 0.
     */
    public final byte[] header;

    public RingBuffer() {
        this.lock = new Object();
        this.buffer = new byte[65536];
        this.writeIndex = 0;
        this.readIndex = 0;
        this.readIndexAlt = 0;
        this.wrapped = false;
        this.wrappedAlt = false;
        this.header = new byte[8];
    }


   /**
    * Not locked itself; write calls it while holding lock. Data that reaches the end is split:
    * with writeIndex 65000 and 1000 bytes, 536 go to 65000..65535 and 464 go to 0..463.
    */
   public final void copyIn(byte[] data ) {
        Logger.getInstance();
        Logger.log("ManagerBase", "copy to ring buffer.", 3);
        if ((writeIndex + data.length) < buffer.length) {
            System.arraycopy(data,0,buffer,writeIndex, data.length);
        } else {
            System.arraycopy(data,0,buffer,writeIndex,buffer.length - writeIndex);
            System.arraycopy(data, (buffer.length - writeIndex), buffer, 0, data.length - (buffer.length - writeIndex));
            wrapped = true;
            wrappedAlt = true;
        }

        int frames = ByteBuffer.wrap(Arrays.copyOfRange(header, 0, 4)).getInt();
        int offset = ByteBuffer.wrap(Arrays.copyOfRange(header, 4, 8)).getInt();
        int m_nextFrames;
        int m_nextOffset;

        // The header offset advances in step with writeIndex. In the same example, 65000 + 1000 >=
        // 65536, so the lap counter rises by 1 and the offset becomes 464.
        if ((offset + data.length) >= buffer.length) {
            int circles = (offset + data.length) / buffer.length;
            m_nextFrames = frames + circles;
            // The counter rolls over from 255 to 0, so laps are counted modulo 256.
            if (m_nextFrames > 255) {
                m_nextFrames = m_nextFrames - 256;
            }
            m_nextOffset = offset + data.length - buffer.length;
        } else {
            m_nextFrames = frames;
            m_nextOffset = offset + data.length;
        }
        byte[] header1 = ByteBuffer.allocate(4).putInt(m_nextFrames).array();
        byte[] header2 = ByteBuffer.allocate(4).putInt(m_nextOffset).array();
        System.arraycopy(header1, 0, header, 0, header1.length);
        System.arraycopy(header2, 0, header, header1.length, header2.length);

        Logger.getInstance();
        Logger.log("ManagerBase",  "RingBuffer::" + String.format("copyToRingBuffer size %d bytes", data.length),1);
        Logger.getInstance();
        Logger.log("ManagerBase", "copyToRingBuffer::" + Logger.bytesToString(buffer),6);
    }

    public final int getReadableSize(boolean isAlternateReload) {
        int i;
        synchronized (lock) {
            int index = isAlternateReload ? readIndexAlt : readIndex;
            boolean mWrapped = isAlternateReload ? wrappedAlt : wrapped;
            // With a wrapped flag the write index is lifted by one buffer length. For example,
            // writeIndex 464 with readIndex 65000 gives 464 + 65536 - 65000 = 1000 readable bytes.
            i = (mWrapped ? writeIndex + buffer.length : writeIndex) - index;
            Logger.getInstance();
            Logger.log("ManagerBase", "RingBuffer ::" + String.format("getreadable size %d bytes", i),3);
        }
        return i;
    }

    /**
     * The first 8 bytes of data are a header the caller saved earlier (lap, offset). The
     * difference in laps between that header and the current one decides how much of the buffer to
     * return.
     */
    public final byte[]  readFrame(byte[] data) {
        byte[] out;
        synchronized (lock) {
            int heapLastFrames = ByteBuffer.wrap(Arrays.copyOfRange(header, 0, 4)).getInt();
            int heapLastOffset = ByteBuffer.wrap(Arrays.copyOfRange(header, 4, 8)).getInt();
            int estimatedFrames = ByteBuffer.wrap(Arrays.copyOfRange(data, 0, 4)).getInt();
            int estimatedOffset = ByteBuffer.wrap(Arrays.copyOfRange(data, 4, 8)).getInt();
            int nextWrapped , nextWrappedAlt, nextReadSize = 0;
            switch (heapLastFrames - estimatedFrames) {
                case 0:
                    nextWrapped = 0;
                    nextWrappedAlt = 0;
                    break;
                case 1:
                    // One lap behind: if the writer has reached or passed the saved offset,
                    // everything was overwritten and the whole buffer is returned; otherwise only
                    // the span across the end is returned.
                    if ((estimatedOffset - heapLastOffset) <= 0) {
                        nextWrapped = 1;
                        nextWrappedAlt = 1;
                    }else{
                        nextWrapped = 1;
                        nextWrappedAlt = 0;
                    }
                    break;
                default:
                    if((heapLastFrames - estimatedFrames) >= 2) {
                        // Out of sync, correct it.
                        nextWrapped = 1;
                        nextWrappedAlt = 1;
                    }else {
                        // Lap the ring buffer.
                        if ((heapLastFrames - estimatedFrames) < 0) {
                            // A negative lap difference means the counter rolled past 255. For
                            // example, current 0 with saved 255 gives circles 0, which is treated
                            // like one lap; 1 or more means the whole buffer.
                            int circles = heapLastFrames + (255 - estimatedFrames);
                            switch (circles) {
                                case 0:
                                    if ((estimatedOffset - heapLastOffset) <= 0) {
                                        nextWrapped = 1;
                                        nextWrappedAlt = 1;
                                    } else{
                                        nextWrapped = 1;
                                        nextWrappedAlt = 0;
                                    }
                                    break;
                                default:
                                    if(circles >= 1){
                                        nextWrapped = 1;
                                        nextWrappedAlt = 1;
                                    }else{
                                        nextWrapped = 0;
                                        nextWrappedAlt = 0;
                                    }
                                    break;
                            }
                        }else{
                            nextWrapped = 0;
                            nextWrappedAlt = 0;
                        }
                    }
                    break;
            }

            // Compare to estimated offset.
            if (heapLastOffset == estimatedOffset && nextWrapped == 0) {
                // Nothing new was written, so a copy of the caller's own array is returned
                // unchanged, with no fresh header.
                out = new byte[data.length];
                System.arraycopy(data,0,out,0,data.length);
            } else {
                // Get buffered data size.
               if (nextWrapped == 0) {
                    // Same lap: saved offset 100 and current offset 400 give 300 bytes.
                    nextReadSize = heapLastOffset - estimatedOffset;
               } else if (nextWrapped == 1 && nextWrappedAlt == 0) {
                    // Across the end: saved offset 65000 and current offset 464 give 536 + 464 =
                    // 1000 bytes.
                    nextReadSize = buffer.length - estimatedOffset + heapLastOffset;
                } else if (nextWrapped == 1 && nextWrappedAlt == 1) {
                    nextReadSize = buffer.length;
                }
                // Read data and copy to local buffer.
               byte[] buff = new byte[nextReadSize];
               if (nextWrapped == 0) {
                   System.arraycopy(buffer , estimatedOffset, buff, 0, nextReadSize);
               } else if (nextWrapped == 1 && nextWrappedAlt == 0) {
                   System.arraycopy(buffer, estimatedOffset, buff, 0, buffer.length - estimatedOffset);
                   System.arraycopy(buffer, 0, buff, buffer.length - estimatedOffset, heapLastOffset);
                } else if (nextWrapped == 1 && nextWrappedAlt == 1) {
                   // Full buffer, oldest byte first: from the current offset to the end, then from
                   // 0 up to the current offset.
                   System.arraycopy(buffer, heapLastOffset, buff, 0, buffer.length - heapLastOffset);
                   System.arraycopy(buffer, 0, buff, buffer.length - heapLastOffset, heapLastOffset);
                }
                // Copy all data to out buffer (current frames, current offset, data)
                out = new byte[header.length + nextReadSize];
                System.arraycopy(header, 0, out, 0, header.length);
                System.arraycopy(buff, 0, out, header.length, nextReadSize);
                Logger.getInstance();
                Logger.log("ManagerBase", String.format("read size %d bytes", nextReadSize),3);
            }
        }
        return out;
    }

    public final void write(byte[] data) {
        synchronized (lock) {
            // Empty arrays are skipped, so neither the header nor writeIndex moves.
            if( data.length > 0 ){
                copyIn(data);
                writeIndex += data.length;
                // A single subtraction is enough when data fits in one lap of the 65536-byte
                // buffer.
                if ( writeIndex >= buffer.length){
                    writeIndex -= buffer.length ;
                }
                Logger.getInstance();
                Logger.log("ManagerBase", "pointToWriteNext =" + writeIndex, 3);
            }
        }
    }
}
