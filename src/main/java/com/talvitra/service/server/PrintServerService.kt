/*
 * Runs a foreground service that keeps the local print server alive and reports Bluetooth printer
 * link changes. onCreate prepares two notification channels, enters the foreground with an ongoing
 * status notification, wires a Bluetooth state receiver to an AutoReconnectManager, and starts
 * LocalPrintServer only when LicenseManager reports WLAN enabled. Disconnect and connect events
 * are matched against saved Bluetooth printers, pushed to ConnectionStateManager, shown as
 * dismissible notifications and used to schedule or cancel reconnects. onDestroy undoes this
 * setup, and the companion's isRunning flow mirrors whether an instance is alive.
 */
package com.talvitra.service.server

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.talvitra.service.R
import com.talvitra.service.connection.AutoReconnectManager
import com.talvitra.service.connection.BluetoothStateReceiver
import com.talvitra.service.connection.ConnectionStateManager
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.util.LicenseManager
import com.talvitra.service.util.SavedPrinterRepository
import timber.log.Timber
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PrintServerService : Service() {

    companion object {
        private const val NOTIF_ID = 1001
        private const val BT_NOTIF_ID = 1002
        private const val CHANNEL_ID = "sii_print_server"
        private const val BT_CHANNEL_ID = "bt_connection"

        /**
         * Held in the companion, so it is process-wide and observable without binding; it becomes
         * true at the end of onCreate and false in onDestroy.
         */
        private val _isRunning = MutableStateFlow(false)
        val isRunning: StateFlow<Boolean> = _isRunning.asStateFlow()

        fun start(context: Context) {
            val intent = Intent(context, PrintServerService::class.java)
            // From Android O a background start must use startForegroundService, which obliges
            // onCreate to call startForeground promptly; older versions use a plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, PrintServerService::class.java))
        }
    }

    private lateinit var server: LocalPrintServer
    private var btReceiver: BluetoothStateReceiver? = null
    private var reconnectManager: AutoReconnectManager? = null

    /**
     * Returning null makes the service start-only; clients control it through start and stop and
     * watch isRunning.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Channels are created before startForeground because on O and later the foreground
        // notification is posted to CHANNEL_ID, which must already exist.
        createNotificationChannel()
        createBtConnectionChannel()
        startForeground(NOTIF_ID, buildNotification())
        registerBluetoothStateReceiver()
        server = LocalPrintServer.getInstance(applicationContext)
        // Without the WLAN license the HTTP server is never started, while the Bluetooth receiver
        // registered above keeps working.
        if (LicenseManager.isWlanEnabled(applicationContext)) {
            server.start()
        } else {
            Timber.i("PrintServerService: HTTP API devre dışı (BT planı)")
        }
        _isRunning.update { true }
        Timber.i("PrintServerService: başlatıldı")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then repeats the whole setup.
        return START_STICKY
    }

    override fun onDestroy() {
        // The wrapper keeps an exception from unregisterReceiver from skipping the rest of the
        // teardown.
        try { btReceiver?.let { unregisterReceiver(it) } } catch (_: Exception) {}
        btReceiver = null
        // Pending reconnect attempts are cancelled through cancelAll before the manager reference
        // is dropped.
        reconnectManager?.cancelAll()
        reconnectManager = null
        server.stop()
        _isRunning.update { false }
        Timber.i("PrintServerService: durduruldu")
        super.onDestroy()
    }

    private fun buildNotification(): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Print Agent")
            .setContentText("Print service ready — port 9876")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .setSilent(true)
            .build()
    }

    /**
     * Every Bluetooth notice reuses BT_NOTIF_ID, so a new one replaces the previous one instead of
     * stacking; auto-cancel removes it when tapped.
     */
    private fun showBtNotification(title: String, body: String) {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(BT_NOTIF_ID, NotificationCompat.Builder(this, BT_CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(true)
            .build())
    }

    private fun createBtConnectionChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                BT_CHANNEL_ID, "Bluetooth Connection", NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "Printer Bluetooth connection status"
                setShowBadge(false)
            }
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(channel)
        }
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, "Print Server", NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Print server status"
                setShowBadge(false)
            }
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(channel)
        }
    }

    private fun registerBluetoothStateReceiver() {
        // One manager is shared by both callbacks, so a reconnect scheduled on disconnect can be
        // cancelled by the later connect event for the same saved id.
        val rm = AutoReconnectManager(applicationContext)
        reconnectManager = rm

        val receiver = BluetoothStateReceiver(
            { deviceAddress, _ ->
                // Yakın zamanda yapılan bağlantı testinin ürettiği sinyalleri yok say
                if (!ConnectionStateManager.isRecentProbe()) {
                    // The saved list is reloaded on each event; only the first entry whose address
                    // matches and whose type is BLUETOOTH is used, and events from other devices
                    // do nothing.
                    val saved = SavedPrinterRepository.loadAll(applicationContext)
                        .firstOrNull {
                            it.bluetoothAddress == deviceAddress &&
                            it.connectionType == DiscoveredPrinter.ConnectionType.BLUETOOTH
                        }
                    if (saved != null) {
                        ConnectionStateManager.updateState(
                            saved.id, saved.name,
                            ConnectionStateManager.State.DISCONNECTED,
                            "Bluetooth bağlantısı kesildi"
                        )
                        showBtNotification("Yazıcı bağlantısı kesildi", saved.name)
                        rm.scheduleReconnect(saved.id, saved.name, deviceAddress)
                    }
                }
            },
            { deviceAddress, _ ->
                if (!ConnectionStateManager.isRecentProbe()) {
                    val saved = SavedPrinterRepository.loadAll(applicationContext)
                        .firstOrNull {
                            it.bluetoothAddress == deviceAddress &&
                            it.connectionType == DiscoveredPrinter.ConnectionType.BLUETOOTH
                        }
                    if (saved != null) {
                        // The pending retry is cancelled before the state is set to CONNECTED, so
                        // a link that came back on its own is not reconnected again.
                        rm.cancelReconnect(saved.id)
                        ConnectionStateManager.updateState(
                            saved.id, saved.name,
                            ConnectionStateManager.State.CONNECTED,
                            "Bluetooth bağlandı"
                        )
                        showBtNotification("Yazıcı yeniden bağlandı", saved.name)
                    }
                }
            }
        )

        btReceiver = receiver
        // The receiver is stored first so onDestroy can unregister it.
        registerReceiver(receiver, BluetoothStateReceiver.Companion.intentFilter())
    }
}
