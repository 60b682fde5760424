/*
 * Each sharedFlow emission restarts collection of the notification id, and every id that comes
 * through is sent to the page.
 */
package com.app.game.main

import kotlinx.coroutines.flow.transformLatest

class OneSignalIdObserver(private val activity: MainActivity) {
    suspend fun observe() {
        // Plain collect lets each WebView send finish before the next starts.
        activity.sharedFlow
            .transformLatest(OneSignalIdFlatMap(activity)::transform)
            .collect(OneSignalIdSender(activity))
    }
}
