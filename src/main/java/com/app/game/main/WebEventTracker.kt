/*
 * Posts every received string, unfiltered, to the activity's webEventBus after passing it through
 * EventPrefixes.oneSignal.
 */
package com.app.game.main

import com.app.game.analytic.webevent.EventPrefixes
import kotlinx.coroutines.flow.FlowCollector

class WebEventTracker(private val activity: MainActivity) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        activity.webEventBus.postEvent(EventPrefixes.oneSignal(value))
    }
}
