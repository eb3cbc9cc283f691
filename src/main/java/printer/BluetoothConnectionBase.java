/*
 * Holds the state that connection classes share with their send tasks: a single-thread executor
 * for sends, the connect thread, the stop flags and the send timeout.
 */
package printer;

import android.content.Context;

import connection.Connection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BluetoothConnectionBase implements Connection {
	/**
	 * 底層指令傳送功能
	 */
	// Common connection variables
	public final Context context;
	public final ExecutorService executor;// 送資料
	public java.lang.Thread connectThread;
	public boolean resetFlag = false;
	public boolean forceStopFlag = false;
	public int timeoutMillis = 10_000; // Send timeout in milliseconds
	public BluetoothConnectionBase(Context context) {
		this.context = context;
		this.executor = Executors.newSingleThreadExecutor();
	}

}
