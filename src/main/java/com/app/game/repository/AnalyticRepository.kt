/*
 * A single suspend call, so implementations can move the work off the caller's thread.
 */
package com.app.game.repository

interface AnalyticRepository {
    /** Sends one of the page's events, with its properties as JSON text. */
    suspend fun logEvent(event: String, params: String?)
}
