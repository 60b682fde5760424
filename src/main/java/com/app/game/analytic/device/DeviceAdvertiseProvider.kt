/*
 * Fetches the device advertising ID in the background as soon as an instance is created, and
 * caches it for later reads. The init coroutine runs on an IO scope and calls AdvertisingIdClient
 * up to ten times, one second apart, within a thirty-second limit. It keeps the first ID that
 * passes checkAdvertiseId. Each failure is stored in status as the exception's class name and
 * message. getAdvertiseId reports that status as a web event and returns the cached ID, which
 * stays empty until a fetch succeeds.
 */
package com.app.game.analytic.device

import advertise.AdvertiseIdProvider
import android.content.Context
import com.app.game.analytic.webevent.EventPrefixes
import com.app.game.analytic.webevent.WebEventReporter
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class DeviceAdvertiseProvider(
    context: Context,
    private val webEventProvider: WebEventReporter
) : AdvertiseIdProvider {
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Volatile because it is written on the IO thread and read from callers' threads.
     */
    @Volatile
    private var advertiseId = ""

    @Volatile
    private var status = "init start"

    init {
        scope.launch {
            val timeout = 30000L
            val adId = withTimeoutOrNull(timeout) {
                val maxRetryCount = 10
                val ctx = context.applicationContext
                repeat(maxRetryCount) {
                    try {
                        val info = AdvertisingIdClient.getAdvertisingIdInfo(ctx)
                        // Throwing here sends the limited-tracking case into the catch block, so
                        // its message lands in status and the next retry follows.
                        if (info.isLimitAdTrackingEnabled) throw IllegalAccessException("limit ad tracking is enable")

                        val adId = info.id ?: ""
                        if (checkAdvertiseId(adId)) {
                            return@withTimeoutOrNull adId
                        }
                    } catch (e: Exception) {
                        val errorMsg = "${e.javaClass.simpleName} : ${e.message}"
                        status = errorMsg
                    }
                    delay(1000L)
                }
                null
            }

            // After a timeout or ten failed attempts adId is null, so the cached ID stays empty.
            val advertiseId = adId ?: ""
            if (advertiseId.isNotEmpty()) {
                this@DeviceAdvertiseProvider.advertiseId = advertiseId
                // The scope is cancelled only after a success, and this one coroutine is all that
                // it runs.
                scope.cancel()
            }
        }
    }

    private fun checkAdvertiseId(advertiseId: String): Boolean {
        // The all-zero ID is rejected the same way as an empty one, so the loop keeps retrying.
        if (advertiseId == "00000000-0000-0000-0000-000000000000" || advertiseId.isEmpty()) {
            return false
        }

        return true
    }

    override fun getAdvertiseId(): String {
        // Every call posts the last recorded status, even after the ID is available.
        webEventProvider.postEvent(EventPrefixes.deviceAd(status))
        return advertiseId
    }
}
