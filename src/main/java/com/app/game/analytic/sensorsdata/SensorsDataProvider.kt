/*
 * Passes analytics calls to the Sensors Data SDK singleton and starts that SDK on a background
 * coroutine. initSDK builds the collection URL with the app name, starts the SDK, records an
 * install event, then enables app start and end auto-tracking. initSDK returns before startup
 * finishes, so a call made right after it may reach the SDK before it is started. Most methods
 * print exceptions instead of rethrowing them.
 */
package com.app.game.analytic.sensorsdata

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class SensorsDataProvider(
    private val enableLog: Boolean,
    private val appName: String,
) : SensorsDataBridge {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later launches can still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun track(eventName: String, properties: String?) {
        try {
            // The page's properties arrive as JSON text; a parse error is printed like an SDK one.
            SensorsDataAPI.sharedInstance().track(eventName, properties?.let { JSONObject(it) })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun profileSet(key: String, value: String?) {
        try {
            // Errors are printed, not rethrown.
            SensorsDataAPI.sharedInstance().profileSet(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bindWebView(webView: WebView) {
        // This call has no try/catch, so an exception thrown by the SDK reaches the caller.
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true)
    }

    override fun profileUnset(property: String) {
        try {
            SensorsDataAPI.sharedInstance().profileUnset(property)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initSDK(context: Context) {
        scope.launch {
            // Uri.Builder percent-encodes appName, so "my game" becomes app=my%20game in the
            // query.
            val url = Uri.parse("https://analytics.example").buildUpon()
                .appendPath("pixel")
                .appendQueryParameter("app", appName)
                .build()

            val saConfigOptions = SAConfigOptions(url.toString()).apply {
                // The JavaScript bridge works with bindWebView, which lets pages in that WebView
                // send events through the SDK.
                enableJavaScriptBridge(true)
                enableLog(enableLog)
            }

            val events = listOf(
                SensorsDataAPI.AutoTrackEventType.APP_START,
                SensorsDataAPI.AutoTrackEventType.APP_END
            )

            // startWithConfigOptions must run first because the next two steps use
            // sharedInstance(). If it throws, both are skipped and only the stack trace is
            // printed.
            try {
                SensorsDataAPI.startWithConfigOptions(context, saConfigOptions)
                // trackAppInstall catches its own errors, so a failure there still lets
                // auto-tracking be enabled.
                trackAppInstall()
                SensorsDataAPI.sharedInstance().enableAutoTrack(events)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun trackAppInstall() {
        try {
            // The install event is sent with an empty property object.
            SensorsDataAPI.sharedInstance().trackAppInstall(
                JSONObject()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
