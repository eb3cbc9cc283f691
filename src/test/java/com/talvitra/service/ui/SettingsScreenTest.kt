package com.talvitra.service.ui

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.talvitra.service.BuildConfig
import com.talvitra.service.R
import com.talvitra.service.http
import com.talvitra.service.resetPrintServer
import com.talvitra.service.server.PrintServerService
import com.talvitra.service.util.LicenseManager
import com.talvitra.service.util.LogBuffer
import com.talvitra.service.util.ProManager
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsScreenTest {
    @get:Rule val compose: ComposeTestRule = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val settings get() = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    private var scenario: ActivityScenario<MainActivity>? = null
    private val defaultLocale = Locale.getDefault()

    @After fun tearDown() {
        scenario?.close()
        Locale.setDefault(defaultLocale)
    }

    private fun openSettings(intent: Intent = Intent(app, MainActivity::class.java).putExtra("start_route", "settings")) {
        scenario?.close()
        scenario = ActivityScenario.launch(intent)
    }

    private fun text(id: Int, locale: String? = null): String {
        val ctx = if (locale == null) app else
            app.createConfigurationContext(Configuration().apply { setLocale(Locale(locale)) })
        return ctx.getString(id)
    }

    private fun tab(id: Int) = click(text(id))
    private fun click(label: String) = compose.onNodeWithText(label).performScrollTo().performClick()
    private fun clickIcon(description: String) = compose.onNodeWithContentDescription(description).performScrollTo().performClick()
    private fun waitFor(label: String) = compose.waitUntil(15_000) {
        compose.onAllNodes(hasText(label)).fetchSemanticsNodes().isNotEmpty()
    }

    /** An activated licence, as LicenseManager stores it, last verified [verifiedDaysAgo] days back. */
    private fun storeLicence(verifiedDaysAgo: Long) = app.getSharedPreferences("license_prefs", Context.MODE_PRIVATE).edit()
        .putString("license_key", "ABCD-EFGH-IJKL-MNOP").putBoolean("is_activated", true)
        .putLong("last_verified_ms", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(verifiedDaysAgo)).commit()

    @Test
    fun serviceSettingsAreStoredUnderTheKeysTheShareActivityReads() {
        openSettings()
        tab(R.string.settings_service)
        compose.onNodeWithText("HTTP port").performTextReplacement("9100")
        // auto-start, print on share and rotate landscape, in the card's order
        val switches = compose.onAllNodes(isToggleable())
        switches[0].performScrollTo().performClick()
        switches[1].performScrollTo().performClick()
        switches[2].performScrollTo().performClick()
        compose.onNodeWithText("Intent prefix").performScrollTo().performTextReplacement("com.example")
        compose.waitForIdle()

        assertEquals("9100", settings.getString("http_port", null))
        assertFalse(settings.getBoolean("auto_start", true))
        assertFalse(settings.getBoolean("auto_print_on_share", true))
        assertTrue(settings.getBoolean("auto_rotate_landscape", false))
        assertEquals("com.example", settings.getString("intent_prefix", null))
    }

    @Test
    fun printerDefaultsAreStored() {
        openSettings()
        tab(R.string.settings_printer_defaults)
        click("CP857")
        click("104mm")
        val sliders = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        listOf(8f, 3f, 10f).forEachIndexed { i, v ->
            sliders[i].performScrollTo().performSemanticsAction(SemanticsActions.SetProgress) { it(v) }
        }
        compose.waitForIdle()

        assertEquals("CP857", settings.getString("charset", null))
        assertEquals(104, settings.getInt("paper_width", 0))
        assertEquals(8, settings.getInt("print_speed", 0))
        assertEquals(3, settings.getInt("print_quality", 0))
        assertEquals(10, settings.getInt("print_darkness", 0))
    }

    @Test
    fun licenceSurvivesAnUnreachableVerifyInGraceThenDeactivatesAndActivationIsRefused() {
        // A licence last verified 8 days ago: the start's verify asks the server, can't reach it, and the
        // 30-day grace keeps the licence.
        storeLicence(verifiedDaysAgo = 8)
        openSettings()
        compose.waitUntil(15_000) { LogBuffer.logs.value.any { "verify network error" in it.message } }
        assertTrue(LicenseManager.isActivated(app))
        tab(R.string.settings_license)
        compose.onNodeWithText(text(R.string.license_active)).assertIsDisplayed()
        compose.onNodeWithText("****-****-****-MNOP").assertIsDisplayed()

        click(text(R.string.license_deactivate))
        waitFor(text(R.string.license_inactive))
        assertFalse(LicenseManager.isActivated(app))
        assertEquals(null, LicenseManager.getLicenseKey(app))

        compose.onNodeWithText(text(R.string.license_key_hint)).performTextReplacement("wxyz-2345-abcd-6789")
        compose.onNodeWithText("WXYZ-2345-ABCD-6789").assertIsDisplayed()
        click(text(R.string.license_activate))
        waitFor("Sunucuya bağlanılamadı. İnternet bağlantınızı kontrol edin.")
        assertFalse(LicenseManager.isActivated(app))
        assertFalse(ProManager.isPro)
    }

    @Test
    fun aLicenceLastVerifiedPastTheGracePeriodLocksProAtStart() {
        storeLicence(verifiedDaysAgo = 40)
        ProManager.init(app)
        assertTrue(ProManager.isPro)
        openSettings()
        compose.waitUntil(15_000) { LogBuffer.logs.value.any { "grace period expired" in it.message } }
        compose.waitUntil(5_000) { !ProManager.isPro }
    }

    @Test
    fun choosingALanguageStoresItAndReopensSettingsInThatLocale() {
        openSettings()
        for ((chip, code, tag) in listOf(Triple(text(R.string.turkish), "TR", "tr"), Triple(text(R.string.english, "tr"), "EN", "en"))) {
            click(chip)
            compose.waitForIdle()
            assertEquals(code, settings.getString("language", null))
            assertEquals(tag, app.getSharedPreferences("locale_prefs", 0).getString("app_language", null))
            val restart = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, restart.component?.className)
            assertEquals("settings", restart.getStringExtra("start_route"))
            openSettings(restart)
            compose.onNodeWithText(text(R.string.settings_general, tag)).assertIsDisplayed()
            compose.onNodeWithText(text(R.string.language_label, tag)).assertIsDisplayed()
        }
        assertNotEquals(text(R.string.settings_general, "tr"), text(R.string.settings_general, "en"))
    }

    @Test
    fun apiKeyIsMaskedRevealedCopiedAndRegeneratedAndTheServerTakesOnlyTheNewKey() {
        resetPrintServer()
        val service = Robolectric.buildService(PrintServerService::class.java).create()
        try {
            val old = app.getSharedPreferences("print_server_prefs", 0).getString("http_api_key", null)!!
            assertEquals(200, http("GET", "/status", key = old).code)
            openSettings()
            tab(R.string.settings_service)
            compose.onNodeWithText(old.take(8) + "***").performScrollTo().assertIsDisplayed()
            clickIcon("Göster")
            compose.onNodeWithText(old).performScrollTo().assertIsDisplayed()
            clickIcon(text(R.string.api_key_copy))
            val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals(old, clipboard.primaryClip!!.getItemAt(0).text.toString())

            clickIcon(text(R.string.api_key_regenerate))
            compose.waitForIdle()
            val new = app.getSharedPreferences("print_server_prefs", 0).getString("http_api_key", null)!!
            assertNotEquals(old, new)
            compose.onNodeWithText(new).performScrollTo().assertIsDisplayed()
            assertEquals(401, http("GET", "/status", key = old).code)
            assertEquals(200, http("GET", "/status", key = new).code)
        } finally {
            service.destroy()
        }
    }

    @Test
    fun aboutShowsTheBuildsVersionAndOpensDebug() {
        openSettings()
        tab(R.string.settings_about)
        compose.onNodeWithText(BuildConfig.VERSION_NAME).assertIsDisplayed()
        compose.onNodeWithText("#${BuildConfig.VERSION_CODE}").assertIsDisplayed()
        click(text(R.string.nav_debug))
        compose.waitForIdle()
        compose.onNodeWithText(BuildConfig.VERSION_NAME).assertDoesNotExist()
    }
}
