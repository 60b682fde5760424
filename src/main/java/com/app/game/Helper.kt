/*
 * Bridges a WebView page and native services. The page calls the @JavascriptInterface methods to
 * read device, version, channel and advertising identifiers, to keep key-value storage, to forward
 * analytics and profile updates, and to open links. The send methods push data back by loading
 * javascript: URLs that call functions on the page's android object, and every value they push
 * goes through jsEscape first. Storage lives in a lazily opened private preferences file. The
 * first-initialisation listener must be set before the page reports success, and logEvent hands
 * its work to the injected coroutine scope.
 */
package com.app.game

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

import channel.ChannelReader

import com.app.game.analytic.sensorsdata.SensorsDataBridge
import com.app.game.repository.AnalyticRepository

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

import advertise.AdvertiseIdProvider
import analytic.AnalyticProvider

import java.math.BigInteger
import java.security.MessageDigest
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class Helper(
    context: Context,
    private val analyticProvider: AnalyticProvider,
    private val advertiseProvider: AdvertiseIdProvider,
    private val sensorsDataProvider: SensorsDataBridge,
    private val analyticRepository: AnalyticRepository,
    private val externalScope: CoroutineScope,
) {
    /**
     * Only the application context is kept, so the helper never holds an Activity, and openBrowser
     * starts activities from this context.
     */
    private val applicationContext: Context = context.applicationContext

    private var firstInitialSuccessListener: (() -> Unit)? = null

    /**
     * The file name is a name-based UUID of the package name, so it is the same on every launch;
     * the file is opened on the first read or write.
     */
    private val preferences: SharedPreferences by lazy {
        val appName = applicationContext.packageName
        applicationContext.getSharedPreferences(
            UUID.nameUUIDFromBytes(appName.toByteArray()).toString(),
            Context.MODE_PRIVATE
        )
    }

    /**
     * True until the first attribution push, so the page can tell the first delivery from later
     * ones; it reaches the page as the text 'true' or 'false'.
     */
    private var adjustAttributionPending = true

    fun sendAdjustAttribution(webView: WebView, json: String) {
        val js = "javascript:android.appAdjustAttribution('${adjustAttributionPending}','${jsEscape(json)}')"
        // The same URL goes to JSHookAop first and then to the WebView; every send method follows
        // this order.
        JSHookAop.loadUrl(webView, js)
        webView.loadUrl(js)
        adjustAttributionPending = false
    }

    fun sendAdjustDeeplinkResponse(webView: WebView, json: String) {
        val js = "javascript:android.appAdjustDeeplinkResponse('${jsEscape(json)}')"
        JSHookAop.loadUrl(webView, js)
        webView.loadUrl(js)
    }

    fun sendDeepLink(webView: WebView, deeplink: String?, referrer: String?) {
        // A null deeplink or referrer reaches the page as the text 'null', because jsEscape turns
        // values into strings with toString.
        val js = "javascript:android.appDeepLink('${jsEscape(deeplink)}','${jsEscape(referrer)}')"
        JSHookAop.loadUrl(webView, js)
        webView.loadUrl(js)
    }

    fun sendInstallApps(webView: WebView, json: String) {
        val js = "javascript:android.appInstallApps('${jsEscape(json)}')"
        JSHookAop.loadUrl(webView, js)
        webView.loadUrl(js)
    }

    fun sendLogEvent(webView: WebView, key: String, params: String?) {
        val js = "javascript:android.logEvent('${jsEscape(key)}','${jsEscape(params)}')"
        JSHookAop.loadUrl(webView, js)
        webView.loadUrl(js)
    }

    fun sendOneSignalId(webView: WebView, oneSignalId: String?) {
        val js = "javascript:android.appOneSignalId('${jsEscape(oneSignalId)}')"
        JSHookAop.loadUrl(webView, js)
        webView.loadUrl(js)
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private fun jsEscape(value: Any?): String =
        value.toString()
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")

    /**
     * Replaces any earlier listener; if none is set when the page calls firstInitialSuccess, that
     * call does nothing.
     */
    fun setFirstInitialSuccessListener(firstInitialSuccessListener: () -> Unit) {
        this.firstInitialSuccessListener = firstInitialSuccessListener
    }

    @JavascriptInterface
    fun AdjustEvent(eventName: String?, channelTag: String?, userId: String?) {
        // Null arguments from the page become empty strings before tracking.
        analyticProvider.trackEvent(eventName.orEmpty(), channelTag.orEmpty(), userId.orEmpty())
    }

    @JavascriptInterface
    fun adjustGetGoogleGPSADID(): String {
        return analyticProvider.getGadid()
    }

    @JavascriptInterface
    fun firstInitialSuccess() {
        // Bridge calls arrive on a WebView background thread, not the main thread, so the listener
        // must switch threads itself for any UI work.
        firstInitialSuccessListener?.invoke()
    }

    @JavascriptInterface
    fun getAdjustAttribution(): String {
        return analyticProvider.attributionJson()
    }

    @JavascriptInterface
    fun getAppName(): String {
        return kotlin.runCatching {
            applicationContext.packageName
        }.onFailure { it.printStackTrace() }.getOrDefault("")
    }

    @JavascriptInterface
    fun getAppStorage(key: String): String? {
        return try {
            // Returns null both for a missing key and for any read failure, so the page cannot
            // tell the two apart.
            preferences.getString(key, null)
        } catch (e: Exception) {
            null
        }
    }

    @JavascriptInterface
    fun getAppVersionCode(): String? {
        val manager = applicationContext.packageManager
        val versionCode = try {
            // Below API 28 the int versionCode is widened to Long, and from 28 on longVersionCode
            // is used; if the lookup fails, the page receives the text "0".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                manager.getPackageInfo(applicationContext.packageName, 0).versionCode.toLong()
            else manager.getPackageInfo(applicationContext.packageName, 0).longVersionCode
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
        Log.e("err", "version:$versionCode")
        return versionCode.toString()
    }

    @JavascriptInterface
    fun getAppVersionName(): String {
        var versionName = ""
        try {
            versionName = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionName
        } catch (e: Exception) {
            Log.e("myApp", "Exception", e)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return if (versionName.isNotEmpty()) versionName else ""
    }

    @JavascriptInterface
    fun getChannelID(): String? {
        return ChannelReader.getChannel(applicationContext)
    }

    @JavascriptInterface
    fun getDeviceID(): String? {
        try {
            // Builds "androidId|uuidWithoutDashes" and drops either part when it is empty; for an
            // Android ID of abc and a UUID 1a2b-..., the input is abc|1a2b..., and the result is
            // its 32-character hex MD5.
            val sb = StringBuilder()
            val androidId = readAndroidId(applicationContext)
            val buildUuid = computeBuildUuid()
            if (androidId.isNotEmpty()) {
                sb.append(androidId).append("|")
            }
            if (buildUuid.isNotEmpty()) {
                sb.append(buildUuid.replace("-", ""))
            }
            if (sb.isNotEmpty()) {
                try {
                    return stringToMD5(sb.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {

        }
        // Empty when both parts are empty or when any step throws.
        return ""
    }

    @JavascriptInterface
    fun getGoogleADID(): String? {
        return advertiseProvider.getAdvertiseId()
    }

    @JavascriptInterface
    fun getText(value: String?) {
        value?.let { Log.i(it, "myApp") }
    }

    @JavascriptInterface
    fun getadjustADID(): String {
        return analyticProvider.getAdId()
    }

    @JavascriptInterface
    fun logEvent(event: String, params: String?) {
        // Launched on externalScope so the bridge call returns at once; the event is logged later,
        // and any error surfaces in that scope rather than to the page.
        externalScope.launch {
            analyticRepository.logEvent(event, params)
        }
    }

    @JavascriptInterface
    fun openBrowser(url: String?) {
        // Any exception, such as from a null url or from there being no app able to open it, is
        // swallowed, and nothing is shown.
        try {
            val uri: Uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Needed because the activity is started from the application context, which has no
            // task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            applicationContext.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    @JavascriptInterface
    fun setAppStorage(key: String, value: String?) {
        // commit writes synchronously on the bridge thread, and its boolean result is ignored;
        // under SharedPreferences rules, a null value removes the key.
        preferences.edit().putString(key, value).commit()
    }

    @JavascriptInterface
    fun setSensorsDataProfile(key: String, value: String?) {
        sensorsDataProvider.profileSet(key, value)
    }

    @JavascriptInterface
    fun unsetSensorsDataProfile(property: String) {
        sensorsDataProvider.profileUnset(property)
    }

    companion object {
        private var cachedValue: String = ""

        @SuppressLint("HardwareIds")
        private fun readAndroidId(context: Context): String {
            return try {
                // A null ANDROID_ID or any lookup failure becomes an empty string, which
                // getDeviceID then leaves out.
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                    ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        private fun computeBuildUuid(): String {
            try {
                // Appends the last digit of each Build field's length to a fixed prefix; for
                // example, a MODEL of length 12 contributes 2.
                val devIdShort = "3883756" +
                        Build.BOARD.length % 10 +
                        Build.BRAND.length % 10 +
                        Build.DEVICE.length % 10 +
                        Build.HARDWARE.length % 10 +
                        Build.ID.length % 10 +
                        Build.MODEL.length % 10 +
                        Build.PRODUCT.length % 10 +
                        Build.SERIAL.length % 10
                // The high bits come from that string's hash and the low bits from the serial's
                // hash, so the same hardware values always give the same UUID.
                return UUID(
                    devIdShort.hashCode().toLong(), Build.SERIAL.hashCode()
                        .toLong()
                ).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        @JavascriptInterface
        fun testFun() {}

        @JavascriptInterface
        fun stringToMD5(plainText: String): String {
            val secretBytes: ByteArray
            secretBytes = try {
                // A missing algorithm is rethrown unchecked; getDeviceID catches it and returns an
                // empty string.
                MessageDigest.getInstance("md5").digest(plainText.toByteArray())
            } catch (e: Exception) {
                throw RuntimeException("没有这个md5算法！")
            }
            // BigInteger drops leading zero digits, so a digest whose first byte is 0x0f gives 31
            // hex characters, and the loop pads it back to 32.
            var md5code = BigInteger(1, secretBytes).toString(16)
            for (i in 0 until 32 - md5code.length) {
                md5code = "0$md5code"
            }
            return md5code
        }
    }
}
