/*
 * Maps each Unit signal to the notification status flow wrapped in NonBlankFlow, for use with
 * transformLatest.
 */
package com.app.game.main

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class OneSignalStatusFlatMap(private val activity: MainActivity) {
    /**
     * The Unit value is ignored; each new signal restarts status collection.
     */
    suspend fun transform(collector: FlowCollector<String>, value: Unit) =
        collector.emitAll(NonBlankFlow(activity.notificationService.status))
}
