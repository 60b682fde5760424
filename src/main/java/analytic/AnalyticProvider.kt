/*
 * Callers read ids and attribution as strings, pass events and deep link URIs in, and collect deep
 * link and attribution updates as flows of strings.
 */
package analytic

import android.net.Uri
import kotlinx.coroutines.flow.Flow

/**
 * The attribution SDK as the page sees it: ids, attribution, deep links and events.
 */
interface AnalyticProvider {
    fun attributionJson(): String

    fun trackEvent(token: String, key: String, value: String)

    fun openUrl(url: Uri?)

    fun getGadid(): String

    fun deeplinkEvents(): Flow<String>

    fun attributionEvents(): Flow<String>

    fun getAdId(): String
}
