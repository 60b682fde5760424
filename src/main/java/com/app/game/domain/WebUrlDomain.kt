/*
 * Resolves a web URL by racing several URL sources and publishes the outcome as a read-only
 * StateFlow of WebUrlState. The constructor launches a collector in the external scope that runs
 * once at start and again for triggers from events. A trigger is ignored while a load is in
 * progress; otherwise the collector starts every source's task and keeps the first success, or the
 * last answer if none succeeds, then writes the normalized URL and error message into the shared
 * state.
 */
package com.app.game.domain

import android.net.Uri
import com.app.game.analytic.webevent.EventPrefixes
import com.app.game.analytic.webevent.WebEventReporter
import com.app.game.domain.source.ConstantWebUrlSource
import com.app.game.domain.source.IWebUrlSource
import com.app.game.domain.source.LocaleWebUrlSource
import com.app.game.domain.source.S3WebUrlSource
import com.app.game.repository.DomainRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.WebUrlState

class WebUrlDomain(
    private val domainRepository: DomainRepository,
    private val externalScope: CoroutineScope,
    private val webEventProvider: WebEventReporter,
) {
    companion object {
        private const val DEFAULT_URL = "https://game.example"
    }

    private val state = MutableStateFlow(WebUrlState())
    val urlState: StateFlow<WebUrlState> = state.asStateFlow()
    /**
     * No replay and one extra slot that drops the oldest entry, so at most one pending trigger is
     * kept.
     */
    private val events = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Lazy, so the sources are built on the first load, inside the flow that runs on
     * Dispatchers.IO.
     */
    private val domainSources by lazy {
        listOf<IWebUrlSource>(
            ConstantWebUrlSource(webEventProvider, domainRepository),
            S3WebUrlSource(webEventProvider, domainRepository),
            LocaleWebUrlSource(webEventProvider, domainRepository),
        )
    }

    init {
        externalScope.launch {
            launch {
                events
                    .onStart { emit(Unit) }
                    .filter { state.value.loading == false }
                    .onEach {
                        webEventProvider.postEvent(EventPrefixes.domain("start load"))
                        // Setting loading here makes the filter above drop further triggers until
                        // the collector resets it.
                        state.update { it.copy(loading = true) }
                    }
                    .transformLatest {
                        val flows = domainSources.map {
                            it.createTask()
                        }
                        // Counts every merged result. With three sources, a failure followed by a
                        // success passes on the second; three failures pass only on the third, and
                        // take(1) then cancels the rest.
                        var count = 0
                        // Take the first success, or the last result once every source has answered
                        emitAll(
                            flows
                                .merge()
                                .filter { ++count == flows.size || it.isSuccess }
                                .take(1)
                        )
                    }
                    .flowOn(Dispatchers.IO)
                    .collectLatest { result ->
                        val url = result.getOrNull() ?: DEFAULT_URL.split(",").firstOrNull() ?: ""
                        // Empty when the winning result succeeded.
                        val error = result.exceptionOrNull()?.message ?: ""
                        state.update {
                            it.copy(
                                loading = false,
                                url = normalize(url),
                                error = error,
                            )
                        }
                    }
            }
        }
    }

    private fun normalize(s: String?): String {
        return s
            ?.takeIf { it.isNotEmpty() }
            ?.let { Uri.parse(it) }
            ?.let {
                val last = it.path?.trimEnd('/') ?: "/"
                val isAddHall = last.contains("hall") == false
                val url =
                    if (isAddHall) it.buildUpon().path(last + "/hall").build().toString()
                    else it.toString()
                url.trimEnd('/')
            } ?: s.orEmpty()
    }
}
