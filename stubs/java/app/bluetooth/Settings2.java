// Stand-in for the SII SDK's R8-outlined connect-timeout switch (true: the 10 s timeout, false: 60 s).
package app.bluetooth;

final class Settings2 {
    static boolean isShortTimeout(boolean useShortTimeout) {
        return useShortTimeout;
    }

    private Settings2() {}
}
