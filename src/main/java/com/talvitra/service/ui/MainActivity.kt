package com.talvitra.service.ui

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.talvitra.service.ui.navigation.AppNavigation

/** The launcher activity: the app's screens, opened at the "start_route" extra or at the dashboard. */
class MainActivity : ComponentActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.INSTANCE.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val startRoute = intent.getStringExtra(EXTRA_START_ROUTE) ?: "dashboard"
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
