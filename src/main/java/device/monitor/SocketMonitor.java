package device.monitor;

import java.io.IOException;

import app.printer.PrinterStatus;

import barcode.ConfigFile;
import barcode.FileLogger;

import link.BufferedLink;
import link.ReceivingTransport;
import link.TimedTransport;

import net.SocketClient;

/**
 * 针对 Socket/网络设备的监控实现。
 * - 主动发送打印机状态信息请求的数据包, 进行网络打印机的连接状态判断
 * - 需要处理超时与异常，超时时触发重连
 */
public final class SocketMonitor extends DeviceMonitor {

    public final String host;

    /**
     * Sent unchanged on every check. The reply's byte 6 is compared against byte 6 of this packet.
     */
    public final byte[] REQUEST_PACKET = {
            0x53, 0x49, 0x49, 0x00, 0x00, (byte) 0xC0, 0x00, 0x00,
            0x00, 0x00, 0x00, (byte) 0x08, 0x00
    };

    /**
     * 创建一个 SocketMonitor 实例。
     *
     * @param host 要监控的网络主机地址
     * @param callback 状态回调接口，用于通知连接状态变化
     * @param transport 带超时信息的传输接口
     */
    public SocketMonitor(String host, ReceivingTransport callback, TimedTransport transport) {
        super(callback, transport);
        this.host = host;
    }

    /**
     * There is nothing to register, so start and stop are empty.
     */
    @Override
    public void start() {
        // 网络层主动发送数据，不需要监听事件，因此不需要做初始化操作
    }

    /**
     * 检查网络连接状态是否正常。
     * - 通过实际请求命令来判断是否正在联机。
     * - 网络设备无广播事件, 采用主动发送数据包.
     *
     * @return 如果连接正常，则返回 {@code true}，否则返回 {@code false}。
     */
    @Override
    public boolean isHealthy() {
        // 获取连接
        TimedTransport connection = (TimedTransport) transport;

        // 距离上次通信的时间达到超时时长即视为超时
        boolean netTimeout = System.currentTimeMillis() - connection.lastActiveTime >= connection.timeoutMs;

        // 未超时且连接正常时发送状态请求
        boolean isOnline = !netTimeout && ((BufferedLink) transport).connection.isConnected();

        // Timeout uses >=. For example, with timeoutMs 5000 and the last activity exactly 5000
        // ms ago, the link counts as timed out and is not queried.
        if (isOnline) {
            try {
                // 动态获取端口号
                int port = Integer.parseInt(ConfigFile.getSetting("INFORMATIONPORT", "26100"));

                // 向设备发送获取打印机联机状态查询包
                byte[] response = SocketClient
                        .request(host, port, REQUEST_PACKET);

                // A reply shorter than the 13-byte header is treated as a failure and ends in state 3.
                if (response.length < 13) {
                    throw new IOException("Failed to get response! Get no response!");
                }

                // 解析响应数据
                if (response[5] == (byte) 0xC1 && response[6] == (byte) REQUEST_PACKET[6]) {
                    // Little-endian 16-bit payload length from bytes 11 (low) and 12 (high). For
                    // example, 0x10 and 0x01 give 272.
                    int dataLength = (response[12] & 0xFF) << 8 | (response[11] & 0xFF);

                    // The payload starts at offset 13, after the header. A parse failure is thrown
                    // and ends in state 3.
                    if (!PrinterStatus.parseAsbInfo(response, 13, dataLength)) {
                        StringBuilder msg = new StringBuilder();
                        for (byte b : response) {
                            msg.append(String.format("%02X ", b));
                        }
                        throw new IOException("Failed to parse ASBInfo! raw: " + msg);
                    }
                } else {
                    // An unexpected header is only logged. The check still reports online below.
                    StringBuilder msg = new StringBuilder();
                    msg.append("Get state failed, response: ");
                    for (byte b : response) {
                        msg.append(String.format("%02X ", b));
                    }
                    FileLogger.error("f", host, msg.toString());
                }

                // Reached after a successful parse or after a header mismatch.
                super.callback.onStateChanged(1);
                return true;
            } catch (IOException | IllegalArgumentException ex) {
                // IllegalArgumentException also covers a non-numeric INFORMATIONPORT setting,
                // since NumberFormatException extends it.
                FileLogger.error("f", host, "Unable to send/get state request to client! " + ex);
            }

            super.callback.onStateChanged(3);
            return false;
        }

        // A timeout reports state 2 (reconnect) instead of 3. A connection that is closed but not
        // timed out falls through to offline.
        if (netTimeout) {

            FileLogger.warn("f", host, "Socket is timeout. Try to reconnect.");
            connection.touch();
            super.callback.onStateChanged(2);
            return false;
        }

        // The connection is closed within the timeout window.
        FileLogger.info("f", host, "State is changed to offline!");
        super.callback.onStateChanged(3);
        return false;
    }

    @Override
    public void stop() {
        // 网络层主动发送数据，不需要监听事件，因此不需要做反初始化操作
    }
}
