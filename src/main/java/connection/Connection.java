package connection;

import java.io.IOException;

import app.printer.PrinterException;

public interface Connection {
	/* 印表機連接共用介面 */

	// Synchronous data sending methods
	void send(byte[] data, boolean resetFlag) throws IOException, PrinterException;

	int read(byte[] buf) throws IOException;

	// Connection management methods
	String getAddress2();

	void close() throws IOException;

	boolean reconnect();

	boolean isConnected();
}
