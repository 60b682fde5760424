/*
 * Maps each Unit signal to the notification id flow wrapped in NonNullNonBlankFlow, for use with
 * transformLatest.
 */
package com.app.game.main

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class OneSignalIdFlatMap(private val activity: MainActivity) {
    /**
     * The Unit value is ignored; each new signal restarts notificationId collection.
     */
    suspend fun transform(collector: FlowCollector<String>, value: Unit) =
        collector.emitAll(NonNullNonBlankFlow(activity.notificationService.notificationId))
}
