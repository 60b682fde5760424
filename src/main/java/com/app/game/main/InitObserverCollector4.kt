package com.app.game.main

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.transformLatest

class InitObserverCollector4(private val activity: MainActivity) {
    suspend fun observe() {
        // Both stages are latest-wins: a new value cancels unfinished work.
        activity.sharedFlow
            .transformLatest(initObserverFlatMapLatest4(activity))
            .collectLatest(SharedFlowAction4(activity))
    }
}
