/*
 * Robolectric support for tests of MainActivity's WebView. RecordingWebView, as WebView's shadow,
 * records every loadUrl, and Page reads that record back as loads and, filtered to javascript:
 * URLs, as calls. Creating a Page launches the activity, registers the Page for closeAll and
 * drains the main looper. ready() then acts as the page reporting its first successful load
 * through the "android" bridge object. Tests should call closeAll after each case, and use
 * runUntil where background work has to finish first.
 */
package com.app.game

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.app.game.main.MainActivity
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** Records each URL loaded into the WebView; a page load, unlike a javascript: call, adds history. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    /**
     * Every URL in call order, javascript: calls included; Page.calls filters this list.
     */
    val loads = mutableListOf<String>()

    @Implementation
    override fun loadUrl(url: String) {
        // super runs first so ShadowWebView still keeps its own last-loaded URL.
        super.loadUrl(url)
        loads += url
        if (!url.startsWith("javascript:")) pushEntryToHistory(url)
    }
}

/** MainActivity started as the launcher starts it, and the page's side of the bridge. */
class Page(link: String? = null) {
    /**
     * setup() takes the activity through create, start and resume; with a link, the intent becomes
     * ACTION_VIEW with that URI, as when a link is opened.
     */
    val controller = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .apply { link?.let { setAction(Intent.ACTION_VIEW).setData(Uri.parse(it)) } }
    ).setup()
    val activity: MainActivity = controller.get()
    val webView: WebView = activity.findViewById(R.id.webView)
    /**
     * The object MainActivity registered under the JavaScript name "android"; the cast fails if it
     * is not a Helper.
     */
    val helper = shadowOf(webView).getJavascriptInterface("android") as Helper
    /**
     * Shadow.extract is cast to RecordingWebView, so the tests must run with it configured as
     * WebView's shadow; both getters re-read on each use.
     */
    val loads get() = Shadow.extract<RecordingWebView>(webView).loads
    val calls get() = loads.filter { it.startsWith("javascript:") }

    init {
        // Registered before idling, so closeAll still reaches this page if idling throws.
        opened += this
        idle()
    }

    fun ready() {
        // Makes the call the page would make once loaded, then runs whatever that posts to the
        // main looper.
        helper.firstInitialSuccess()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        private val opened = mutableListOf<Page>()

        /** Destroys the activities a test opened, so that none of them goes on serving the next. */
        fun closeAll() {
            opened.forEach { it.controller.pause().stop().destroy() }
            opened.clear()
        }
    }

    /** Lets the app run, main looper and background work, until the condition holds. */
    fun runUntil(what: String, condition: () -> Boolean) {
        // The condition is checked first, so a condition that already holds returns without
        // waiting. Each round sleeps 50 ms of real time for background threads and advances the
        // looper clock by 50 ms, so 300 rounds give about 15 s before the test fails.
        repeat(300) {
            if (condition()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        fail("timed out waiting for $what")
    }
}
