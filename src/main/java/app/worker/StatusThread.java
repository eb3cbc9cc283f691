/*
 * Assembles a 32-bit status value from nibble bytes on its own thread. After each signal, it reads
 * a frame from the RingBuffer, keeps the header in buffer and, while parsing is set, scans the
 * remaining bytes. A 0xCv byte starts a value with its lowest nibble, and seven 0xDv bytes add the
 * next nibbles. The eighth nibble stores the value in status. When requestStop ends the loop, the
 * executor created at the start of run is shut down.
 */
package app.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.bluetooth.RingBuffer;

import app.imaging.Logger;

public final class StatusThread extends PausableThread {
    public boolean parsing;
    public int status;
    public Object listener;
    public ExecutorService executor;

    public final synchronized void resetState() {
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        Logger.ensureReady();
        Logger.log("CallbackFunctionThread", "setStatus = " + status, 3);
        this.status = status;
    }

    @Override
    public final void run() {
        this.executor = Executors.newFixedThreadPool(1);

        int checksum;
        boolean statusStarted;
        boolean resetSeen;
        int k;

        checksum = 0;
        statusStarted = false;
        resetSeen = false;
        k = 0;

        while (isRunning()) {

            if (dataReady) {
                dataReady = false;
                RingBuffer frame = this.frame;
                // dataReady is already cleared, so the next iteration waits for another signal.
                if (frame == null) {
                    continue;
                }
                byte[] data = frame.readFrame(buffer);

                if (data.length >= buffer.length) {
                    System.arraycopy(data, 0, buffer, 0, buffer.length);
                    // parsing is checked per byte, so bytes read while it is false are skipped
                    // rather than kept for later.
                    for (int i = buffer.length; i < data.length; i += 1) {
                        if (this.parsing) {
                            byte high = (byte) (data[i] & (byte) 0xf0);
                            if (high == (byte) 0xc0) {
                                // 1100vvvv starts a status value with its lowest nibble
                                checksum = (byte) (data[i] & (byte) 0xf);
                                statusStarted = true;
                                resetSeen = false;
                                k = 0;
                            } else {
                                // Other bytes inside a value are ignored without cancelling it;
                                // once a value completes, 0xDv bytes are ignored until the next
                                // 0xC.
                                if (statusStarted && !resetSeen && high == (byte) 0xd0) {
                                    // 1101vvvv adds the next nibble, up to seven of them
                                    k++;
                                    // k runs 1 to 7, shifting by 4 to 28 bits, and the nibbles
                                    // fill separate bits, so += acts as OR. Example: C1 D2 D0 D0
                                    // D0 D0 D0 D0 gives 0x21, and a last nibble of 8 or more makes
                                    // status negative.
                                    checksum += ((byte) (data[i] & 0xf)) << k * 4;
                                    if (k == 7) {
                                        resetSeen = true;
                                    }
                                    if (!resetSeen) {
                                        continue;
                                    }
                                }
                                if (resetSeen) {
                                    // Only a changed value is logged.
                                    if (status != checksum) {
                                        status = checksum;
                                        Logger.ensureReady();
                                        Logger.log("CallbackFunctionThread", "mCurrentStatus = " + checksum, 3);
                                    }
                                    statusStarted = false;
                                    resetSeen = false;
                                }
                            }
                        }
                    }
                }

            } else {
                waitForSignal();
            }
        }

        this.executor.shutdown();

        try {
            // Waits up to 5 seconds for queued work, then cancels it and waits up to 10 more.
            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                executor.shutdownNow();
                if (!executor.awaitTermination(10, TimeUnit.SECONDS))
                    System.err.println("Pool did not terminate");
            }
        } catch (InterruptedException ie) {
            executor.shutdownNow();
            // Restores the interrupt status cleared by the caught exception.
            Thread.currentThread().interrupt();
        }
    }

}
