/*
 * Runs MainActivity under Robolectric as a scripted session. It builds the launch intent, adding a
 * deep link when one is given, and fetches the object the activity registered as the page bridge.
 * It then replays the script one line at a time. Each line is either a built-in command (wait,
 * open, choose, back, state) or a bridge call. After each line it drains the main looper and
 * prints every activity started in the meantime. PageWebView prints each load and keeps WebView
 * history, so back presses have pages to step through.
 */
package com.app.game

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.app.game.main.MainActivity
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * The app's start (see README): Robolectric creates MainApplication from the manifest and
 * MainActivity, with the launch deep link -Dlink=URI if given, and this launcher plays the page's
 * part from the file of page actions -Dcalls=FILE. It prints every URL the app loads into the
 * WebView, every activity the app starts and (with -Drobolectric.logging=stdout) the app's log.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppLauncher.PageWebView::class])
class AppLauncher {
    /** The WebView's part: prints each load; a page load, unlike a javascript: call, adds history. */
    @Implements(WebView::class)
    class PageWebView : ShadowWebView() {
        @Implementation
        override fun loadUrl(url: String) {
            super.loadUrl(url)
            if (url.startsWith("javascript:")) {
                println("page <- $url")
            } else {
                println("load <- $url")
                // Only page loads enter history, so a javascript: call never becomes a step that
                // back has to pass over.
                pushEntryToHistory(url)
            }
        }
    }

    /**
     * Bridge calls run on one thread off the main looper, as a real WebView runs them. Because it
     * is a single thread, the calls run one at a time in script order.
     */
    private val bridgeThread = Executors.newSingleThreadExecutor()

    @Test
    fun run() {
        val application = RuntimeEnvironment.getApplication()
        val intent = Intent(application, MainActivity::class.java)
        // An empty -Dlink counts as no link, so the intent stays a plain launch.
        System.getProperty("link")?.takeIf { it.isNotEmpty() }?.let {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(it))
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val page = shadowOf(webView).getJavascriptInterface("android")
        settle()
        for (line in File(System.getProperty("calls")).readLines().map { it.trim() }) {
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            val words = line.split(Regex("\\s+"))
            when (words[0]) {
                "wait" -> repeat((words[1].toLong() / 50).toInt()) {
                    Thread.sleep(50)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                }
                "open" -> controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(words[1])))
                "choose" -> choose(activity, webView, words[1].split(","), words[2])
                "back" -> activity.onBackPressedDispatcher.onBackPressed()
                "state" -> println(
                    "state: webView visible ${webView.visibility == View.VISIBLE}, drawer visible " +
                        "${activity.findViewById<View>(R.id.drawer).visibility == View.VISIBLE}, " +
                        "finishing ${activity.isFinishing}"
                )
                else -> call(page, line.split("\t"))
            }
            settle()
            while (true) {
                // nextStartedActivity removes the activity it returns and gives null once none are
                // left, so each start is printed once.
                val started = shadowOf(application).nextStartedActivity ?: break
                println("started activity: ${started.action} ${started.data}")
            }
        }
    }

    /** Calls a bridge method on a thread of its own, as the page's JavaScript would. */
    private fun call(page: Any, words: List<String>) {
        val args = words.drop(1)
        // single() throws unless exactly one annotated method has this name and argument count.
        // Every argument is passed as a string.
        val method = page.javaClass.methods.single {
            it.name == words[0] && it.parameterCount == args.size &&
                it.isAnnotationPresent(JavascriptInterface::class.java)
        }
        // get() blocks until the call finishes on bridgeThread. An exception thrown there arrives
        // wrapped in an ExecutionException.
        val result = bridgeThread.submit<Any?> { method.invoke(page, *args.toTypedArray()) }.get()
        println("${words[0]} -> $result")
    }

    private fun choose(activity: Activity, webView: WebView, types: List<String>, answer: String) {
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = types.toTypedArray()
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        val callback = ValueCallback<Array<Uri>> { println("page gets ${it.contentToString()}") }
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, callback, params)
        settle()
        val request = shadowOf(activity).nextStartedActivityForResult
        println("content request: ${request.intent.action} ${request.intent.type}")
        // "-" answers as a cancel, with no data and RESULT_CANCELED. Anything else gives RESULT_OK
        // with that URI as the data.
        val chosen = if (answer == "-") null else Intent().setData(Uri.parse(answer))
        val code = if (chosen == null) Activity.RESULT_CANCELED else Activity.RESULT_OK
        shadowOf(activity).receiveResult(request.intent, code, chosen)
    }

    /**
     * idle() runs only tasks that are already due. Delayed tasks run only when a wait line
     * advances the clock.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()
}
