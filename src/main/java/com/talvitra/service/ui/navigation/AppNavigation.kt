package com.talvitra.service.ui.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Queue
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.talvitra.service.R
import com.talvitra.service.ui.screens.DashboardScreen
import com.talvitra.service.ui.screens.DebugScreen
import com.talvitra.service.ui.screens.PrintersScreen
import com.talvitra.service.ui.screens.QueueScreen
import com.talvitra.service.ui.screens.SettingsScreen
import com.talvitra.service.ui.screens.TrialBannerCard

/** A bottom-bar destination: the routes, titles and icons of Screen.java's bottomNavItems, in its order. */
private class NavItem(val route: String, val titleResId: Int, val icon: ImageVector)

private val bottomNavItems = listOf(
    NavItem("dashboard", R.string.nav_dashboard, Icons.Filled.Dashboard),
    NavItem("printers", R.string.nav_printers, Icons.Filled.Print),
    NavItem("queue", R.string.nav_queue, Icons.Filled.Queue),
    NavItem("settings", R.string.nav_settings, Icons.Filled.Settings),
)

/** The app's screens under a bottom bar; Debug has no bar item and is opened from Settings. */
@Composable
fun AppNavigation(startRoute: String = "dashboard") {
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    Scaffold(
        bottomBar = {
            NavigationBar {
                bottomNavItems.forEach { item ->
                    NavigationBarItem(
                        selected = currentRoute == item.route,
                        onClick = {
                            navController.navigate(item.route) {
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = { Icon(item.icon, contentDescription = null) },
                        label = { Text(stringResource(item.titleResId)) },
                    )
                }
            }
        },
    ) { padding ->
        // The trial banner stays above every screen
        Column(Modifier.padding(padding)) {
            TrialBannerCard()
            NavHost(navController, startDestination = startRoute, modifier = Modifier.weight(1f)) {
                composable("dashboard") { DashboardScreen() }
                // The activity's view model, which also takes the printers of NFC tags (MainActivity)
                composable("printers") { PrintersScreen(viewModel(LocalActivity.current as ComponentActivity)) }
                composable("queue") { QueueScreen() }
                composable("settings") { SettingsScreen(onOpenDebug = { navController.navigate("debug") }) }
                composable("debug") { DebugScreen() }
            }
        }
    }
}
