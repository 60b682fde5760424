package com.app.game.main

import kotlinx.coroutines.flow.transformLatest

internal suspend fun MainActivity.collectWebEvents() {
    // Each sharedFlow emission delivers any pending deep link, then switches to the non-blank
    // notification statuses.
    sharedFlow.transformLatest {
        loadPendingUrl()
        OneSignalStatusFlatMap(this@collectWebEvents).transform(this, it)
    }
        .collect(
            WebEventTracker(this),
        )
}
