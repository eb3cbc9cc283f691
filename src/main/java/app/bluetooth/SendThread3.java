/*
 * Streams one caller-supplied byte buffer at a time to the printer over USB bulk transfers, in
 * chunks of at most 1024 bytes, on a background thread. setSendData installs a job and clears the
 * complete flag. run then raises its priority and loops: it snapshots the job, transfers the next
 * chunk and adds the reported byte count, until the whole length is sent or a transfer fails. Job
 * fields are shared with callers under the port's sendLock, and a generation counter stops results
 * from an older job from touching a newer one.
 */
package app.bluetooth;

import app.imaging.Logger;
import printer.core.PrinterException;

public final class SendThread3 extends Thread {

    public final UsbSerialPort printerPort;
    public boolean running = true;

    /**
     * sendBuffer, sendOffset, sendLength and sentCount describe the current job; the bytes sent so
     * far are sentCount bytes counted from sendOffset, and all four are read and written under the
     * port's sendLock.
     */
    public byte[] sendBuffer;
    public int sendOffset;
    public int sendLength;
    public PrinterException sendError = null;
    public boolean complete = true;
    public int sentCount = 0;
    /**
     * Incremented by every setSendData, so a chunk started for an earlier buffer is recognised
     * when it finishes and neither credits bytes to nor completes the newer job.
     */
    private int sendGeneration = 0;
    public final Object completeLock = new Object();

    public boolean suspended = false;
    public final Object suspendLock = new Object();

    public SendThread3(UsbSerialPort connection) {
        this.printerPort = connection;
        setPriority(Thread.MIN_PRIORITY);
    }

    public void setSuspended(boolean suspended) {
        synchronized (this.suspendLock) {
            this.suspended = suspended;
        }
    }

    public boolean isComplete() {
        synchronized (this.printerPort.sendLock) {
            return this.complete;
        }
    }

    public boolean isSuspended() {
        synchronized (this.suspendLock) {
            return this.suspended;
        }
    }

    public void markComplete() {
        synchronized (this.printerPort.sendLock) {
            this.complete = true;
            Logger.getInstance();
            Logger.log("SendThread", "mComplete = " + this.complete, 3);
        }
    }

    /**
     * The empty block only acquires and releases completeLock, so this returns once no other
     * thread holds that lock.
     */
    public void syncCompletion() {
        synchronized (this.completeLock) {

        }
    }

    private void finishSend(int generation, PrinterException error) {
        synchronized (this.printerPort.sendLock) {
            // A mismatched generation means setSendData replaced the job meanwhile, so the old
            // result is dropped; a null error leaves sendError as setSendData reset it.
            if (generation == this.sendGeneration) {
                if (error != null) {
                    this.sendError = error;
                }
                markComplete();
            }
        }
    }

    public void setSendData(byte[] mediabuf, int size) {
        synchronized (this.printerPort.sendLock) {
            Logger.getInstance();
            Logger.log("SendThread", "size=" + size, 3);

            Logger.getInstance();
            Logger.log("SendThread", "SendData:" + Logger.toHex(mediabuf), 6);
            // The array is stored as given, not copied, so its contents must stay unchanged until
            // the job completes; sending always starts at index 0.
            this.sendBuffer = mediabuf;
            this.sendOffset = 0;
            this.sendLength = size;
            this.sendError = null;
            this.sentCount = 0;
            this.sendGeneration++;
            this.complete = false;
        }
    }

    // send
    @Override
    public void run() {
        Logger.getInstance();
        Logger.traceFunction(0, "SendThread");
        final byte[] buffer = new byte[1024];

        while (this.running) {

            // While idle the thread drops to minimum priority and checks again every 1 ms.
            if (this.isComplete()) {

                if (getPriority() > Thread.MIN_PRIORITY) {
                    this.setPriority(Thread.MIN_PRIORITY);
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    //NOP
                }
            } else {

                if (getPriority() < Thread.NORM_PRIORITY) {
                    this.setPriority(Thread.NORM_PRIORITY);
                }

                final byte[] data;
                final int offset;
                final int length;
                final int count;
                final int generation;
                // Copies the job into locals so the transfer runs without holding sendLock,
                // leaving setSendData and isComplete free to proceed.
                synchronized (this.printerPort.sendLock) {
                    data = this.sendBuffer;
                    offset = this.sendOffset;
                    length = this.sendLength;
                    count = this.sentCount;
                    generation = this.sendGeneration;
                }

                // A size of 0 completes on the first pass without any transfer.
                if (count >= length) {
                    // 送信完了
                    finishSend(generation, null);
                } else {
                    // Example: for 2500 bytes the chunks are 1024, 1024 and 452, provided each
                    // transfer reports its full size.
                    int sendSize = length - count;
                    if (sendSize > 1024) {
                        sendSize = 1024;
                    }

                    try {
                        System.arraycopy(data, offset + count, buffer, 0, sendSize);

                        // 送信
                        Logger.getInstance();
                        Logger.log("SendThread", "bulkTransfer output", 3);
                        // A negative result ends the job with error code -12; a result of 0 leaves
                        // sentCount unchanged, so the same chunk is tried again.
                        int sendResult = this.printerPort.connection.bulkTransfer(this.printerPort.outEndpoint, buffer, sendSize, 0);

                        // 送信結果
                        if ((sendResult < 0)) {
                            // 送信エラー
                            Logger.getInstance();
                            Logger.log("SendThread", "sendResult < 0", 3);
                            finishSend(generation, new PrinterException(-12, "Port is closed."));
                        } else {
                            // 送出サイズ更新
                            Logger.getInstance();
                            Logger.log("SendThread", "bulkTransfer sendSize=" + sendResult, 3);
                            synchronized (this.printerPort.sendLock) {
                                if (generation == this.sendGeneration) {
                                    this.sentCount += sendResult;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including one from arraycopy when the range runs past the
                        // array, ends the job with the same error as a failed transfer.
                        Logger.log("SendThread", "Send data failed.\n" + e.getMessage(), 8);
                        finishSend(generation, new PrinterException(-12, "Port is closed."));
                    }
                }
            }
        }
    }
}
