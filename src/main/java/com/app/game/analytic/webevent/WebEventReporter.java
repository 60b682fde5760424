/*
 * Contract for posting named web events with optional data, exposing them as a shared flow of
 * pairs.
 */
package com.app.game.analytic.webevent;

import kotlin.Pair;
import kotlinx.coroutines.flow.SharedFlow;

public interface WebEventReporter {
    void postEvent(String event, String data);

    default void postEvent(String event) {
        postEvent(event, null);
    }

    SharedFlow<Pair<String, String>> getEventFlow();

    void flush();
}
