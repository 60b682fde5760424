package com.app.game.main

import kotlinx.coroutines.flow.flatMapLatest

internal suspend fun MainActivity.collectWebEvents() {
    // Each sharedFlow emission re-injects any pending deep link, then switches to jsFunction.
    sharedFlow.flatMapLatest {
        deepLinkUrl?.let { url ->
            controlJsonString.inject(undefinedDeepLink(url))
        }
        jsFunction
    }
        .collect(
            WebEventTracker(this),
        )
}
