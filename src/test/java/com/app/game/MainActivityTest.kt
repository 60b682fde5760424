/*
 * Exercises MainActivity end to end under Robolectric through the Page helper. It covers service
 * start-up and window setup, the bridge methods the page calls, and the ready handshake that shows
 * the WebView and flushes queued events. It also covers everything pushed to the page afterwards:
 * deep links, push id and status, installed apps and the resolved domain. Further tests cover
 * browser launches, the MIME type the file chooser asks for, and back navigation. queuedEvents
 * reads the web event provider's replay cache, and Page.closeAll runs after each test.
 */
package com.app.game

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebChromeClient
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import com.app.game.notification.onesignal.OneSignalService
import com.onesignal.OneSignal
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun closePages() = Page.closeAll()

    /**
     * Each queued event as a name and payload pair. The first two space-separated words of the
     * name are dropped, so it can be compared with fixed text such as "[app info] init".
     */
    private fun queuedEvents() = Injects.webEventProvider.eventFlow.replayCache.map { it.first.substringAfter(' ').substringAfter(' ') to it.second }

    @Test
    fun startInitialisesServicesAndConfiguresTheActivity() {
        val page = Page()
        page.runUntil("SensorsData start") {
            SensorsDataAPI.sharedInstance().serverUrl == "https://analytics.example/pixel?app=Game"
        }
        // This test grants no POST_NOTIFICATIONS permission, so the push status is
        // requestPermission fail.
        assertEquals("requestPermission fail", Injects.notificationService.status.value)
        val activity = page.activity
        assertEquals(
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).systemBarsBehavior
        )
        assertTrue(activity.findViewById<View>(R.id.container).background is GradientDrawable)
        val width = activity.resources.displayMetrics.widthPixels
        // Integer division comes first: a 1001-pixel screen gives 1001 / 3 * 2 = 666, where 1001 *
        // 2 / 3 would give 667.
        assertEquals(width / 3 * 2, activity.findViewById<View>(R.id.drawer).layoutParams.width)
        assertTrue(page.webView.settings.javaScriptEnabled && page.webView.settings.domStorageEnabled)
        // Before the ready signal, only the start page has been loaded.
        assertEquals(listOf("https://game.example"), page.loads)
        page.runUntil("init event") { "[app info] init" to """{"channelId":"default"}""" in queuedEvents() }
    }

    @Test
    fun appInfoForThePage() {
        val helper = Page().helper
        assertEquals("com.app.game", helper.getAppName())
        assertEquals("1", helper.getAppVersionCode())
        assertEquals("1.0", helper.getAppVersionName())
        assertEquals("default", helper.getChannelID())
        // The device id must be 32 lowercase hex digits.
        assertTrue(helper.getDeviceID()!!.matches(Regex("[0-9a-f]{32}")))
        helper.getText("hello")
        // getText logs the message myApp under a tag equal to its argument.
        assertEquals("myApp", ShadowLog.getLogsForTag("hello").single().msg)
    }

    @Test
    fun pageStorageIsKeptInTheAppsPreferences() {
        val helper = Page().helper
        helper.setAppStorage("level", "7")
        assertEquals("7", helper.getAppStorage("level"))
        assertNull(helper.getAppStorage("unknown"))
        // The preferences file is named by the name-based UUID of the package name, so recomputing
        // that UUID lets the test read the file directly.
        val name = UUID.nameUUIDFromBytes("com.app.game".toByteArray()).toString()
        assertEquals("7", app.getSharedPreferences(name, Context.MODE_PRIVATE).getString("level", null))
    }

    @Test
    fun deviceIdChangesWithTheAndroidId() {
        val helper = Page().helper
        val first = helper.getDeviceID()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "another-device")
        // The device id follows ANDROID_ID, so a new ANDROID_ID must give a new device id.
        assertFalse(first == helper.getDeviceID())
    }

    @Test
    fun pageReadyShowsTheWebViewAndSendsQueuedEvents() {
        val page = Page()
        val drawer = page.activity.findViewById<View>(R.id.drawer)
        // Until ready, the drawer is shown and the WebView is hidden.
        assertTrue(drawer.isVisible && !page.webView.isVisible)
        page.ready()
        assertTrue(!drawer.isVisible && page.webView.isVisible)
        assertTrue(page.activity.viewModel.uiState.value.isInit)
        page.runUntil("init event") { page.calls.any { it.endsWith("[app info] init','{\"channelId\":\"default\"}')") } }
        // Sent events leave the replay cache, so an empty cache means the queue was flushed.
        page.runUntil("flush") { Injects.webEventProvider.eventFlow.replayCache.isEmpty() }
    }

    @Test
    fun deepLinkReachesThePageOnceReadyAndAtOnceAfter() {
        val page = Page("game://open/promo?ref=abc&x=1")
        // A link in the launch intent is held back until the page is ready.
        assertTrue(page.calls.none { "appDeepLink" in it })
        page.ready()
        // The link is then sent exactly once, split into path and query.
        assertEquals(1, page.calls.count { it == "javascript:android.appDeepLink('/promo','ref=abc&x=1')" })
        page.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("game://open/bonus?code=7")))
        // After ready, a new link goes out at once, with no waiting, as the latest call.
        assertEquals("javascript:android.appDeepLink('/bonus','code=7')", page.calls.last())
    }

    @Test
    fun pushIdAndStatusReachThePage() {
        val page = Page()
        page.ready()
        // The push id has been sent by the time ready returns.
        assertTrue("javascript:android.appOneSignalId('${OneSignal.User.onesignalId}')" in page.calls)
        page.runUntil("status") { page.calls.any { "[OneSignal] requestPermission fail" in it } }
    }

    @Test
    fun grantedPermissionIsReportedAndABlankIdIsNotSent() {
        // Granting the permission before initSdk makes the status requestPermission success.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Injects.notificationService as OneSignalService
        service.initSdk()
        val page = Page()
        // A blank id must never reach the page.
        service.getNotificationId().value = " "
        page.ready()
        page.runUntil("status") { page.calls.any { "[OneSignal] requestPermission success" in it } }
        assertTrue(page.calls.none { "appOneSignalId" in it })
    }

    @Test
    fun installedAppsReachThePage() {
        // Installs an extra package so the list sent to the page can be checked for it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.other.app" })
        val page = Page()
        page.ready()
        page.runUntil("apps") {
            page.calls.any { it.startsWith("javascript:android.appInstallApps(") && "com.other.app" in it }
        }
    }

    @Test
    fun resolvedDomainIsLoadedAfterTheFirstReadySignal() {
        val page = Page()
        page.runUntil("domain") { Injects.webUrlDomain.urlState.value.url.isNotEmpty() }
        assertEquals("https://game.example/hall", Injects.webUrlDomain.urlState.value.url)
        // The domain resolves before ready but is not loaded yet.
        assertFalse("https://game.example/hall" in page.loads)
        page.ready()
        // After ready, the last real page load, ignoring javascript: calls, is the resolved
        // domain.
        assertEquals("https://game.example/hall", page.loads.last { !it.startsWith("javascript:") })
        page.runUntil("domain events") { page.calls.any { "[domain] start load" in it } }
    }

    @Test
    fun openBrowserStartsAViewActivityAndIgnoresAFailure() {
        val helper = Page().helper
        helper.openBrowser("https://news.example/a")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://news.example/a", started.action to started.dataString)
        // checkActivities(true) makes startActivity throw when nothing can handle the intent.
        // openBrowser must absorb that, and no start is recorded.
        shadowOf(app).checkActivities(true)
        helper.openBrowser("nothing://x")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun fileChooserAsksForTheWildcardTypeAndAnswersThePage() {
        val page = Page()
        // Maps the pdf extension so that .pdf resolves to application/pdf.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        fun choose(types: Array<String>, answer: Uri?): Pair<String, List<Uri>> {
            var chosen: List<Uri>? = null
            val params = object : WebChromeClient.FileChooserParams() {
                override fun getMode() = MODE_OPEN
                override fun getAcceptTypes() = types
                override fun isCaptureEnabled() = false
                override fun getTitle(): CharSequence? = null
                override fun getFilenameHint(): String? = null
                override fun createIntent() = Intent()
            }
            shadowOf(page.webView).webChromeClient.onShowFileChooser(page.webView, { chosen = it.toList() }, params)
            val request = shadowOf(page.activity).nextStartedActivityForResult
            val code = if (answer == null) Activity.RESULT_CANCELED else Activity.RESULT_OK
            shadowOf(page.activity).receiveResult(request.intent, code, answer?.let { Intent().setData(it) })
            // chosen!! fails unless the page's callback was called, so even a cancel must answer
            // the page.
            return request.intent.type to chosen!!
        }
        val uri = Uri.parse("content://files/1")
        assertEquals("image/*" to listOf(uri), choose(arrayOf("image/png"), uri))
        assertEquals("application/*" to listOf<Uri>(), choose(arrayOf("", ".pdf"), null))
        assertEquals("*/*" to listOf(uri), choose(arrayOf(".unknown"), uri))
    }

    @Test
    fun backStepsThroughHistoryThenCloses() {
        val page = Page()
        // A second page load gives the WebView one step of history.
        page.webView.loadUrl("https://game.example/next")
        page.activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(page.webView).goBackInvocations)
        assertFalse(page.activity.isFinishing)
        page.activity.onBackPressedDispatcher.onBackPressed()
        // With no history left, back finishes the activity.
        assertTrue(page.activity.isFinishing)
    }
}
