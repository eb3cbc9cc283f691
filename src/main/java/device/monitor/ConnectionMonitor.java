package device.monitor;

/**
 * In the shown implementations, isHealthy also reports the state through the callback.
 */
public interface ConnectionMonitor {

    /**
     * 启动连接监控。
     */
    void start();

    /**
     * 检查连接是否正常。
     *
     * @return 如果连接正常则返回 {@code true}，否则返回 {@code false}。
     */
    boolean isHealthy();

    /**
     * 停止连接监控。
     */
    void stop();
}
