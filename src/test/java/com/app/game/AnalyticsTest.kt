/*
 * Runs MainActivity through the Page helper, with RecordingWebView shadowing the WebView. It
 * checks what passes between the page bridge, the attribution SDK and SensorsData: ad ids and
 * their status events, attribution on request and after ready, deep links resolved by the SDK, and
 * page events stored by SensorsData. Asynchronous results are awaited with runUntil, and
 * Page.closeAll runs after every test.
 */
package com.app.game

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.adjust.sdk.Adjust
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class AnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun closePages() = Page.closeAll()

    @Test
    fun adIdsAreFetchedWithStatusEvents() {
        val page = Page()
        val helper = page.helper
        // A lowercase UUID, made of 8, 4, 4, 4 and 12 hex digits.
        val uuid = Regex("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}")
        val statuses = listOf("[device ad] init start", "[adjust] gadid init success", "[adjust] adjust adid success")
        page.runUntil("ids and their statuses") {
            // The device provider's id, the SDK's Google id and the SDK's own adid must all be
            // UUIDs.
            val ids = listOf(helper.getGoogleADID()!!, helper.adjustGetGoogleGPSADID(), helper.getadjustADID())
            // The first 20 characters of each event name are a fixed-width prefix and are cut off
            // before comparing.
            val events = Injects.webEventProvider.eventFlow.replayCache.map { it.first.substring(20) }
            ids.all { it.matches(uuid) } && events.containsAll(statuses)
        }
    }

    @Test
    fun attributionIsAnsweredAndPushedAfterReady() {
        val page = Page()
        val attribution = JSONObject(page.helper.getAdjustAttribution())
        // With no network attribution, the answer reports Organic together with the SDK's current
        // adid.
        assertEquals("Organic" to Adjust.getAdid(), attribution.getString("network") to attribution.getString("adid"))
        // The same attribution is pushed to the page only after ready.
        page.ready()
        page.runUntil("appAdjustAttribution") {
            "javascript:android.appAdjustAttribution('true','$attribution')" in page.calls
        }
    }

    @Test
    fun deepLinkAnsweredByTheAttributionSdkReachesThePage() {
        val page = Page()
        page.ready()
        page.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("game://open/promo?ref=abc&x=1")))
        page.runUntil("appAdjustDeeplinkResponse") {
            """javascript:android.appAdjustDeeplinkResponse('{"ref":"abc","x":"1"}')""" in page.calls
        }
    }

    @Test
    fun eventsReachTheAttributionSdkAndSensorsData() {
        val page = Page()
        page.helper.AdjustEvent("tok", "channel", "u1")
        // The call with an empty key leaves no Adjust track line, so exactly one line is expected.
        page.helper.AdjustEvent("tok", "", "u1")
        assertEquals(
            listOf("track event tok partner parameters {channel=u1}"),
            ShadowLog.getLogsForTag("Adjust").map { it.msg }
        )

        // Logging waits until SensorsData has a server URL, which means it has started.
        page.runUntil("SensorsData start") { SensorsDataAPI.sharedInstance().serverUrl.isNotEmpty() }
        page.helper.logEvent("game_start", """{"level":3}""")
        page.helper.setSensorsDataProfile("vip", "gold")
        page.helper.unsetSensorsDataProfile("vip")
        // Profile rows have no event name, so they show as null, and unset stores the key with the
        // value true.
        val expected = listOf("track game_start {\"level\":3}", "profile_set null {\"vip\":\"gold\"}", "profile_unset null {\"vip\":true}")
        page.runUntil("stored events") { storedEvents().containsAll(expected) }
    }

    /** The events the SensorsData SDK keeps in its database: type, event name and the page's properties. */
    private fun storedEvents(): List<String> {
        val path = app.getDatabasePath("sensorsdata").path
        val db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)
        return db.rawQuery("SELECT data FROM events", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) JSONObject(cursor.getString(0)) else null }.map {
                val properties = it.getJSONObject("properties")
                val own = JSONObject()
                // Keys starting with $ are dropped before comparing.
                properties.keys().forEach { key -> if (!key.startsWith("$")) own.put(key, properties.get(key)) }
                "${it.getString("type")} ${it.optString("event", "null")} $own"
            }.toList()
        }.also { db.close() }
    }
}
