/*
 * Puts a timestamp in front of each posted event and broadcasts it with its raw JSON parameters
 * through a shared flow. The flow replays every stored entry to each new collector until flush
 * clears that history.
 */
package com.app.game.analytic.webevent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

internal class WebEventProvider(
    private val scope: CoroutineScope
) : WebEventReporter {

    /**
     * With an unbounded replay, every event stays in memory until flush is called.
     */
    private val events =
        MutableSharedFlow<Pair<String, String?>>(replay = Int.MAX_VALUE)

    override fun postEvent(event: String, jsonParams: String?) {
        scope.launch {

            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between coroutines. The time uses the default zone, and event "x" becomes
            // "<timestamp> x".
            val dateFormat = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.US
            )

            val message = buildString {
                append(dateFormat.format(System.currentTimeMillis()))
                append(" ")
                append(event)
            }

            events.emit(message to jsonParams)
        }
    }

    override fun getEventFlow(): SharedFlow<Pair<String, String?>> {
        return events.asSharedFlow()
    }

    override fun flush() {
        // Only the replayed history is cleared; collectors that are already subscribed still
        // receive new events.
        events.resetReplayCache()
    }

}
