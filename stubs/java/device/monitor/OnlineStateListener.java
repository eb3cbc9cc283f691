// Stand-in for the MP-A40 SDK's online-state callback: 1 online, 2 timed out (reconnect), 3 offline.
package device.monitor;

public interface OnlineStateListener {
    void onStateChanged(int state);
}
