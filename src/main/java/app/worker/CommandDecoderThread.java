/*
 * Decodes commands from a byte stream on its own thread. Each time it is signalled, it reads a
 * frame from the RingBuffer, keeps the leading header bytes in buffer and feeds every later byte
 * through a state machine. A command opens with 0x12 and names its type with 0x3e, 0x20 or 0x21.
 * Type 0x3e then adds 0xee or 0xef and then 0xff. After that, data bytes arrive as pairs of nibble
 * bytes, and 0x00 closes the command. A closed, well-formed 0x20 or 0x21 command is recorded in
 * mode.
 */
package app.worker;

import app.bluetooth.RingBuffer;

public final class CommandDecoderThread extends PausableThread {
    /**
     * Last accepted type, 0x20 or 0x21, or 0 before any; a command repeating it is rejected.
     */
    public byte mode;
    public int queueSize;

    @Override
    public final void run() {
        byte prevNibble;
        byte[] data;

        int command;
        int frameType;
        boolean wellFormed;
        boolean v42xxSeen;
        boolean checksumSeen;
        boolean resetSeen;
        boolean nextDataNibbleIsMSN;
        boolean escape;

        // State lives outside the frame loop, so a command split over several reads is still
        // decoded; command is 1 between a 0x12 and its 0x00.
        command = 0;
        checksumSeen = false;
        v42xxSeen = false;
        nextDataNibbleIsMSN = true;
        resetSeen = false;
        prevNibble = 0;
        escape = false;
        wellFormed = true;
        frameType = 0;

        data = new byte[0];

        while (isRunning()) {
            if (dataReady) {
                dataReady = false;

                RingBuffer input = frame;
                if (input != null) {
                    byte[] received = input.readFrame(buffer);

                    // Shorter reads are dropped; the first buffer.length bytes are a header copied
                    // back into buffer for the next readFrame, and parsing starts after them.
                    if (received.length >= buffer.length) {
                        System.arraycopy(received, 0, buffer, 0, buffer.length);

                        for (int i = buffer.length; i < received.length; i += 1) {
                            byte value = received[i];
                            byte high = (byte) (value & (byte) 0xf0);

                            // bytes with a high nibble of 0x8 to 0xd carry nothing for this decoder
                            if (high == (byte) 0x80 || high == (byte) 0x90 || high == (byte) 0xa0
                                    || high == (byte) 0xb0 || high == (byte) 0xc0 || high == (byte) 0xd0) {
                                continue;
                            }

                            if (value == (byte) 0x12) {
                                // start of a new command
                                if (command == 1) {
                                    // Data is cleared here only when the previous command never
                                    // reached its 0x00; a command closed with escape set keeps its
                                    // data, which then leads the next command's data.
                                    data = new byte[0];
                                }
                                v42xxSeen = false;
                                checksumSeen = false;
                                resetSeen = false;
                                nextDataNibbleIsMSN = true;
                                wellFormed = true;
                                command = 1;
                                continue;
                            }

                            if (command == 1 && !v42xxSeen) {
                                if (value == (byte) 0x3e) {
                                    v42xxSeen = true;
                                    frameType = 2;
                                    continue;
                                }
                                if (value == 0x20 || value == 0x21) {
                                    if (value == 0x20) {
                                        frameType = 0;
                                    } else if (value == 0x21) {
                                        frameType = 1;
                                    }
                                    // Two 0x20 commands in a row, or two 0x21, mark the second
                                    // malformed, so only a change of type updates mode.
                                    if (value == this.mode) {
                                        wellFormed = false;
                                    }
                                    // Types 0x20 and 0x21 skip the 0xee/0xef and 0xff stages and
                                    // go straight to data, with escape cleared.
                                    v42xxSeen = true;
                                    checksumSeen = true;
                                    resetSeen = true;
                                    escape = false;
                                    continue;
                                }
                            } else if (command == 1 && v42xxSeen && !checksumSeen) {
                                if (value == (byte) 0xee) {
                                    checksumSeen = true;
                                    // With escape set, the closing 0x00 accepts nothing and leaves
                                    // data uncleared.
                                    escape = true;
                                    continue;
                                }
                                if (value == (byte) 0xef) {
                                    checksumSeen = true;
                                    escape = false;
                                    continue;
                                }
                            } else if (command == 1 && v42xxSeen && checksumSeen && !resetSeen) {
                                if (value == (byte) 0xff) {
                                    resetSeen = true;
                                    continue;
                                }
                            } else {
                                // Bytes outside a command, before the first 0x12 or after a 0x00,
                                // are ignored without marking anything malformed.
                                if (command != 1 || !v42xxSeen || !checksumSeen || !resetSeen) {
                                    continue;
                                }

                                if (value == (byte) 0x00) {
                                    // end of the command
                                    if (!escape) {
                                        // Type 0x3e needs at least one data byte; types 0x20 and
                                        // 0x21 are accepted even with no data.
                                        if (wellFormed && frameType == 2 && data.length > 0
                                                || wellFormed && frameType == 1 || wellFormed && frameType == 0) {
                                            if (frameType == 1) {
                                                this.mode = 0x21;
                                            } else if (frameType == 0) {
                                                this.mode = 0x20;
                                            }
                                            synchronized (this) {
                                            }
                                        }
                                        data = new byte[0];
                                    }
                                    v42xxSeen = false;
                                    checksumSeen = false;
                                    resetSeen = false;
                                    command = 0;
                                    continue;
                                }

                                // A data byte arrives as 0xEv holding its low nibble, then 0xFv
                                // holding its high nibble; for example, 0xE5 then 0xF3 appends
                                // 0x35.
                                if (nextDataNibbleIsMSN) {
                                    // 1110vvvv carries the low nibble
                                    if (high == (byte) 0xe0) {
                                        prevNibble = (byte) (value & 0xf);
                                        nextDataNibbleIsMSN = false;
                                        continue;
                                    }
                                } else if (high == (byte) 0xf0) {
                                    // 1111vvvv carries the high nibble and completes the byte
                                    byte[] data2 = new byte[data.length + 1];
                                    // data grows by one element through a full copy for each
                                    // decoded byte.
                                    System.arraycopy(data, 0, data2, 0, data.length);
                                    // prevNibble is 0 to 15, so the OR cannot sign-extend; 0xF9
                                    // after 0xE4 stores 0x94, which is -108 as a Java byte.
                                    data2[data.length] = (byte) ((byte) ((byte) (value & (byte) 0xf) << 4) | prevNibble);
                                    data = data2;
                                    nextDataNibbleIsMSN = true;
                                    continue;
                                }
                            }

                            // Reached by any byte that fits no stage, such as two 0xE nibbles in a
                            // row or an unexpected value after 0x12; wellFormed stays false until
                            // the next 0x12, so the command cannot be accepted.
                            wellFormed = false;
                        }
                    }
                }

            } else {
                // Blocks until signal; requestStop also signals, so the loop re-checks isRunning
                // and ends.
                waitForSignal();
            }
        }
    }
}
