package link;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Simple utility thread that checks network reachability of the
 * target address associated with a given timed transport.
 */
public final class ReachabilityChecker extends Thread {
    public final TimedTransport owner;
    public boolean finished;
    public boolean reachable;

    public ReachabilityChecker(TimedTransport timedTransport) {
        this.reachable = false;
        this.finished = false;
        this.owner = timedTransport;
    }

    @Override
    public final void run() {
        try {
            this.finished = false;
            // isReachable waits at most 1000 ms, and an IOException leaves reachable false.
            // finished is set in every case, so check it before reading reachable.
            this.reachable = InetAddress.getByName(this.owner.connection.getAddress2()).isReachable(1000);
        } catch (IOException e) {
        } finally {
            this.finished = true;
        }
    }
}
