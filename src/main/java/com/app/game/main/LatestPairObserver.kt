package com.app.game.main

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun MainActivity.observeLatestPairs(): Unit =
        sharedFlow.take(1).flatMapLatest { sf ->
            viewModel.url.map { vm: String? -> Pair(sf, vm) }
        }.collect { pair -> onSharedFlowAndViewModelLatestUrl(pair) }
