package com.talvitra.service.util

import kotlinx.coroutines.Dispatchers

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import timber.log.Timber

import kotlinx.coroutines.withContext

import org.json.JSONObject

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

object UpdateChecker {

    private const val PREFS_NAME = "update_checker"
    private const val KEY_LAST_CHECK = "last_check_ms"
    private const val CHECK_INTERVAL = 24 * 60 * 60 * 1000L // 24 hours

    private val LATEST_URL get() = "https://updates.example/api/release/standard/latest"

    data class UpdateInfo(
        val versionCode: Int,
        val versionName: String,
        val downloadUrl: String,
    )

    suspend fun check(context: Context): UpdateInfo? = withContext(Dispatchers.IO) {
        val prefs = context.getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE)
        val lastCheck = prefs.getLong(KEY_LAST_CHECK, 0)
        if (System.currentTimeMillis() - lastCheck < CHECK_INTERVAL) return@withContext null

        prefs.edit().putLong(KEY_LAST_CHECK, System.currentTimeMillis()).apply()

        try {
            val conn = URL(LATEST_URL).openConnection() as HttpURLConnection
            conn.connectTimeout = 10_000
            conn.readTimeout = 10_000
            conn.requestMethod = "GET"
            conn.connect()

            if (conn.responseCode != 200) {
                Timber.w("UpdateChecker: server returned ${conn.responseCode}")
                return@withContext null
            }

            val body = conn.inputStream.bufferedReader().readText()
            conn.disconnect()

            val json = JSONObject(body)
            val remoteCode = json.getInt("versionCode")
            val remoteName = json.getString("versionName")
            val url = json.getString("downloadUrl")

            val localCode = 64 // version code of this build
            Timber.i("UpdateChecker: local=$localCode, remote=$remoteCode")

            if (remoteCode > localCode) {
                UpdateInfo(remoteCode, remoteName, url)
            } else {
                null
            }
        } catch (e: Exception) {
            Timber.e(e, "UpdateChecker: check failed")
            null
        }
    }

    fun downloadAndInstall(context: Context, info: UpdateInfo) {
        val fileName = "TalviTraService-v${info.versionName}.apk"
        val targetDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (targetDir != null && !isInsideDir(targetDir, targetDir.resolve(fileName))) {
            Timber.w("UpdateChecker: invalid file name $fileName")
            return
        }
        val request = DownloadManager.Request(Uri.parse(info.downloadUrl))
            .setTitle("Mobile Print Service v${info.versionName}")
            .setDescription("Güncelleme indiriliyor...")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
            .setMimeType("application/vnd.android.package-archive")

        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = dm.enqueue(request)
        Timber.i("UpdateChecker: download started id=$downloadId")

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (id != downloadId) return
                ctx.unregisterReceiver(this)
                installApk(ctx, fileName)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(context, receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        }
    }

    private fun installApk(context: Context, fileName: String) {
        try {
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return
            val file = dir.resolve(fileName)
            if (!isInsideDir(dir, file)) return
            if (!file.exists()) return

            val uri = FileProvider.getUriForFile(
                context, "${context.packageName}.fileprovider", file
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            Timber.e(e, "UpdateChecker: install failed")
        }
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        val base = dir.canonicalPath + File.separator
        return file.canonicalPath.startsWith(base)
    }
}
