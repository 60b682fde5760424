package com.app.game.main

import kotlinx.coroutines.flow.transformLatest

class InitObserverCollector5(private val activity: MainActivity) {
    suspend fun observe() {
        // Plain collect lets each WebView send finish before the next starts.
        activity.sharedFlow
            .transformLatest(InitObserverFlatMapLatest5(activity)::transform)
            .collect(WebViewLoader(activity))
    }
}
