package com.app.game.main

import kotlinx.coroutines.flow.transformLatest

internal suspend fun MainActivity.collectWebEvents() {
    // Each sharedFlow emission switches to the non-blank notification statuses; showWebView has
    // already delivered any pending deep link for the same emission.
    sharedFlow.transformLatest(OneSignalStatusFlatMap(this)::transform)
        .collect(
            WebEventTracker(this),
        )
}
