/*
 * Forwards every deep link from the activity's flow to sendDeeplink, suspending for as long as the
 * flow runs.
 */
package com.app.game.main

import kotlinx.coroutines.flow.collectLatest

class DeeplinkObserver(private val activity: MainActivity) {
    suspend fun observe() {
        // Both stages are latest-wins: a new value cancels unfinished work.
        activity.deeplinkFlow()
            .collectLatest { activity.sendDeeplink(it) }
    }
}
