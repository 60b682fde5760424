/*
 * Pairs the first sharedFlow value with each url from viewModel and passes every pair to
 * onSharedFlowAndViewModelLatestUrl.
 */
package com.app.game.main

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun MainActivity.observeLatestPairs(): Unit =
        sharedFlow.take(1).flatMapLatest { signal ->
            viewModel.url.map { url -> Pair(signal, url) }
        }.collect { pair -> onSharedFlowAndViewModelLatestUrl(pair) }
