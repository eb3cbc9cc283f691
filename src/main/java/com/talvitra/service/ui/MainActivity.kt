package com.talvitra.service.ui

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.lifecycle.lifecycleScope
import com.talvitra.service.ui.navigation.AppNavigation
import com.talvitra.service.util.LicenseManager
import com.talvitra.service.util.UpdateChecker
import kotlinx.coroutines.launch

/** The launcher activity: the app's screens, opened at the "start_route" extra or at the dashboard. */
class MainActivity : ComponentActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.INSTANCE.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val startRoute = intent.getStringExtra(EXTRA_START_ROUTE) ?: "dashboard"
        if (savedInstanceState == null) {
            // Both ask their servers at most as often as their own intervals allow (7 days, 24 hours).
            lifecycleScope.launch {
                LicenseManager.verify(applicationContext)
                UpdateChecker.check(applicationContext)?.let { UpdateChecker.downloadAndInstall(applicationContext, it) }
            }
        }
        setContent {
            MaterialTheme {
                AppNavigation(startRoute)
            }
        }
    }

    companion object {
        const val EXTRA_START_ROUTE = "start_route"
    }
}
