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

    abstract class DefaultImpls {
        /** Calls postEvent, passing null as data when bit 2 of the mask is set. */
        public static void postEvent$default(WebEventReporter reporter, String event, String data, int mask, Object handler) {
            // A non-null handler always throws, so callers must pass null as the last argument.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postEvent");
            }
            reporter.postEvent(event, (mask & 2) != 0 ? null : data);
        }
    }
}
