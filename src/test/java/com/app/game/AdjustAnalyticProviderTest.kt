/*
 * Checks what the attribution and device ad providers report when nothing can be learned. The
 * lifecycle never reaches CREATED, and the stored advertising id is all zeros. Expected are an
 * empty attribution object, empty ids and only the four start-up events, in order.
 */
package com.app.game

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.app.game.analytic.adjust.AdjustAnalyticProvider
import com.app.game.analytic.device.DeviceAdvertiseProvider
import com.app.game.analytic.webevent.WebEventProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Runs in a JVM of its own (Surefire forks one a class): here the attribution SDK never starts. */
@RunWith(RobolectricTestRunner::class)
class AdjustAnalyticProviderTest {
    @Test
    fun noAttributionAndAnAllZeroAdvertisingIdGiveNothing() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("stub_ids", Context.MODE_PRIVATE).edit()
            .putString("advertising_id", "00000000-0000-0000-0000-000000000000").commit()
        val events = WebEventProvider(CoroutineScope(Dispatchers.Unconfined))
        // The registry stays in its initial state, so no lifecycle event ever reaches the
        // provider.
        val neverCreated = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        val adjust = AdjustAnalyticProvider(app, neverCreated.lifecycle, events)
        val device = DeviceAdvertiseProvider(app, events)
        assertEquals("{}", adjust.attributionJson())
        // The pause gives background id lookups time to finish before their results are read.
        Thread.sleep(2500)
        assertEquals("" to "", adjust.getGadid() to device.getAdvertiseId())
        assertEquals("", adjust.getAdId())
        assertEquals(
            listOf("[adjust] init", "[adjust] gadid start init", "[device ad] init start", "[adjust] adjust start init"),
            events.eventFlow.replayCache.map { it.first.substring(20) }
        )
    }
}
