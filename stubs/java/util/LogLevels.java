// Stand-in for the SII SDK's R8 helper on its unboxed log-level enum (value = ordinal + 1, 1 = off): rank() is the ordinal.
package util;

public final class LogLevels {
    public static int rank(int level) {
        if (level == 0) throw new NullPointerException("log level");
        return level - 1;
    }

    private LogLevels() {}
}
