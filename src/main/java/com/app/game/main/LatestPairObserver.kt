package com.app.game.main

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowKt
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun MainActivity.observeLatestPairs(): Unit =
        FlowKt.s(sharedFlow, 1).flatMapLatest { sf ->
            viewModel.url.map { vm: String? -> Pair(sf, vm) }
        }.collect { pair -> onSharedFlowAndViewModelLatestUrl(pair) }
