package app.worker;

import app.bluetooth.RingBuffer;

import app.imaging.Logger;

public abstract class PausableThread extends Thread {
    public RingBuffer frame = null;
    public boolean dataReady = false;
    /**
     * Its length decides how many leading bytes of each frame are treated as header. setInput
     * resizes it to the input's header.
     */
    public byte[] buffer = new byte[8];
    public final Object waitLock;
    public final Object runningLock;
    public boolean running;
    public boolean flag;
    public final Object flagLock;

    public PausableThread() {
        running = true;
        runningLock = new Object();
        flagLock = new Object();
        waitLock = new Object();
        flag = false;
    }

    public final boolean isRunning() {
        synchronized (runningLock) {
            boolean result = running;
            return result;
        }
    }

    public final boolean isFlagSet() {
        synchronized (flagLock) {
            return flag;
        }
    }

    public final void setInput(RingBuffer frame) {
        this.frame = frame;
        byte[] b = new byte[frame.header.length];
        System.arraycopy(frame.header, 0, b, 0, frame.header.length);
        this.buffer = b;
    }

    public final void setFlag(boolean bFlag) {
        synchronized (flagLock) {
            flag = bFlag;
        }
    }

    public final void signal() {
        synchronized (waitLock) {
            dataReady = true;
            setFlag(false);
            Logger.ensureReady();
            Logger.log("", "lockObject.notify", 3);
            waitLock.notify();
        }
    }

    public final void waitForSignal() {
        // flag is set here and cleared by signal, both under waitLock; a signal already given
        // (dataReady) leaves it clear. The loop keeps waiting through wakeups that leave the flag
        // set, and an interrupt ends the wait early.
        synchronized (waitLock) {
            setFlag(!dataReady);
            try {
                while (isFlagSet()) {
                    Logger.ensureReady();
                    Logger.log("", "lockObject.wait start", 3);

                    //Loop to wait, until the flag is unset.
                    waitLock.wait();
                    //<=== Thread ends up here when you call notify.
                    Logger.ensureReady();
                    Logger.log("", "lockObject.wait end", 3);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void requestStop() {
        synchronized (runningLock) {
            running = false;
        }
        // Signalling after running is cleared wakes a waiting thread, so its loop sees the stop.
        signal();
    }
}
