/*
 * Last stage of the id pipeline: passes each id it receives, together with the activity's WebView,
 * to sendOneSignalId.
 */
package com.app.game.main

import kotlinx.coroutines.flow.FlowCollector

class OneSignalIdSender(private val activity: MainActivity) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // No filtering here; the shown pipeline removes null and blank values first.
        activity.mHelper.sendOneSignalId(activity.binding.webView, value)
    }
}
