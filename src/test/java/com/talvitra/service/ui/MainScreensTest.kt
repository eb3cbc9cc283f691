package com.talvitra.service.ui

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.talvitra.service.R
import com.talvitra.service.installedDaysAgo
import com.talvitra.service.discovery.BluetoothDiscovery
import com.talvitra.service.http
import com.talvitra.service.print.PrintJobTracker
import com.talvitra.service.resetPrintServer
import com.talvitra.service.savePrinters
import com.talvitra.service.server.PrintServerService
import com.talvitra.service.wlanPrinterJson
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
class MainScreensTest {
    @get:Rule val compose: ComposeTestRule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before fun noJobsYet() = PrintJobTracker.recentJobs.value.forEach { PrintJobTracker.removeJob(it.id) } // a process-wide tracker

    @After fun close() { scenario?.close() }

    private fun open(route: String? = null) {
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java).apply { route?.let { putExtra("start_route", it) } })
    }
    private fun text(id: Int, vararg args: Any) = app.getString(id, *args)
    private fun waitFor(label: String) = compose.waitUntil(15_000) { compose.onAllNodes(hasText(label)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theBottomBarSwitchesScreensAndStartRouteOpensSettings() {
        open()
        compose.onNodeWithText(text(R.string.recent_jobs)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.nav_queue)).performClick()
        compose.onNodeWithText(text(R.string.empty_pending_title)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.nav_dashboard)).performClick()
        compose.onNodeWithText(text(R.string.recent_jobs)).assertIsDisplayed()
        scenario!!.close()
        open("settings")
        compose.onNodeWithText(text(R.string.recent_jobs)).assertDoesNotExist()
    }

    @Test
    fun dashboardShowsServiceStatePrinterRequestsAndJobs() {
        savePrinters(app, wlanPrinterJson("ESCPOS", name = "Counter printer"))
        open()
        compose.onNodeWithText(text(R.string.service_stopped)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.no_print_jobs_yet)).assertIsDisplayed()
        waitFor("Counter printer")
        compose.onNodeWithText(text(R.string.printer_status_ready, "WLAN")).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.start_service)).performClick()
        assertEquals(PrintServerService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        scenario!!.close()
        resetPrintServer()
        val service = Robolectric.buildService(PrintServerService::class.java).create()
        try {
            open()
            waitFor(text(R.string.service_running))
            assertEquals(200, http("OPTIONS", "/status").code)
            waitFor(text(R.string.server_port_requests, 9876, 1))
            PrintJobTracker.addJob("job-1", "Invoice.pdf")
            waitFor("Invoice.pdf")
            compose.onNodeWithText(text(R.string.stop_service)).performClick()
            assertEquals(PrintServerService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        } finally {
            service.destroy()
        }
    }

    @Test
    fun queueTabsCountJobsAndCancelRetryRemoveMoveThem() {
        PrintJobTracker.addJob("q-1", "Pending.pdf")
        open("queue")
        waitFor("${text(R.string.tab_pending)} (1)")
        compose.onNodeWithText("Pending.pdf").assertIsDisplayed()
        compose.onNodeWithText(text(R.string.cancel_action)).performClick()
        compose.onNodeWithText("${text(R.string.tab_failed)} (1)").performClick()
        compose.onNodeWithText("Pending.pdf").assertIsDisplayed()
        compose.onNodeWithText(text(R.string.retry_action)).performClick()
        compose.onNodeWithText(text(R.string.empty_failed_title)).assertIsDisplayed()
        compose.onNodeWithText("${text(R.string.tab_pending)} (1)").performClick()
        compose.onNodeWithText(text(R.string.cancel_action)).performClick()
        compose.onNodeWithText("${text(R.string.tab_failed)} (1)").performClick()
        compose.onNodeWithText(text(R.string.remove_action)).performClick()
        assertEquals(null, PrintJobTracker.recentJobs.value.firstOrNull { it.id == "q-1" })
    }

    @Test
    fun theStartAsksForTheBluetoothPermissionsAndShowsTheTrialBanner() {
        open()
        scenario!!.onActivity { activity ->
            val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
            assertArrayEquals(BluetoothDiscovery(app).requiredPermissions(), asked)
        }
        compose.onNodeWithText(text(R.string.trial_days_remaining, 30)).assertIsDisplayed()
        scenario!!.close()
        installedDaysAgo(app, 40)
        open()
        compose.onNodeWithText(text(R.string.trial_expired_title)).assertIsDisplayed()
    }
}
