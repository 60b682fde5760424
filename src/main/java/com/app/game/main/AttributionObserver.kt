/*
 * Each sharedFlow emission restarts listening for non-empty attribution tokens, and each token is
 * passed to mHelper with the web view.
 */
package com.app.game.main

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest

internal suspend fun MainActivity.observeAttribution(): Unit =
    sharedFlow.flatMapLatest {
        analyticProvider.attributionEvents().filter { token -> token.isNotEmpty() }
    }.collectLatest { attribution ->
        mHelper.sendAdjustAttribution(binding.webView, attribution)
    }
