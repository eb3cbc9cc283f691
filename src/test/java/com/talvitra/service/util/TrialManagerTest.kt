package com.talvitra.service.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TrialManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private fun storeInstallTime(daysAgo: Long) = context.getSharedPreferences("trial_prefs", 0).edit()
        .putLong("install_timestamp", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)).commit()

    @Test
    fun aFreshInstallHasThirtyDaysAndPrints() {
        TrialManager.INSTANCE.init(context)
        assertTrue(TrialManager.isTrialActive())
        assertEquals(30, TrialManager.daysRemaining())
        TrialManager.checkTrialOrThrow()
    }

    @Test
    fun afterThirtyDaysTheTrialRefusesToPrint() {
        storeInstallTime(32)
        TrialManager.INSTANCE.init(context)
        assertFalse(TrialManager.isTrialActive())
        val e = assertThrows(TrialExpiredException::class.java) { TrialManager.checkTrialOrThrow() }
        assertEquals("Trial expired. 2 days past expiration.", e.message)
    }
}
