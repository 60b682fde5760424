/*
 * Turns a list of candidate domain URLs into a flow that yields one Result<String>: the first
 * domain that loads, or a failure. Subclasses pass their list and a label through
 * createParseDomainResultTask, which reports the outcome as an event. Candidates are probed
 * concurrently on the IO dispatcher, and each one is saved if it loads or deleted if it fails.
 */
package com.app.game.domain.source

import com.app.game.analytic.webevent.EventPrefixes
import com.app.game.analytic.webevent.WebEventReporter
import com.app.game.repository.DomainRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transform
import org.json.JSONObject

abstract class IWebUrlSource(private val webEventProvider: WebEventReporter,
                             private val domainRepository: DomainRepository, ) {

    /**
     * The returned flow is cold, so probing and event posting happen only when it is collected,
     * and again on each collection.
     */
    protected suspend fun createParseDomainResultTask(
        result: Result<List<String>>,
        urlSource: String
    ): Flow<Result<String>> {
        if (result.isSuccess) {
            return firstValidDomainUrlFlow(result.getOrThrow())
                .onEach {
                    it.onSuccess { url ->
                        webEventProvider.postEvent(
                            EventPrefixes.domain("load success by $urlSource"),
                            JSONObject()
                                .put("url", url)
                                .toString()
                        )
                    }
                    it.onFailure {
                        webEventProvider.postEvent(
                            EventPrefixes.domain("$urlSource load fail"),
                        )
                    }
                }
        } else {
            return flow {
                // This path posts no event, and only the exception message carries the label.
                emit(Result.failure(NullPointerException("$urlSource source invalid.")))
            }
        }
    }

    abstract suspend fun createTask(): Flow<Result<String>>

    private fun firstValidDomainUrlFlow(list: List<String>): Flow<Result<String>> {
        if (list.isEmpty()) {
            return flow {
                // An empty list fails at once without calling the repository.
                emit(Result.failure(NullPointerException()))
            }
        } else {
            return list.map { domainUrl ->
                flow {
                    // map replaces the loaded value with the URL itself, so a success carries the
                    // domain and a failure passes through unchanged.
                    var result = domainRepository.loadDomain(domainUrl).map { domainUrl }
                    if (result.isSuccess) {
                        domainRepository.saveValidDomain(domainUrl)
                    }
                    if (result.isFailure) {
                        domainRepository.deleteInvalidDomain(domainUrl)
                    }
                    emit(result)
                }
            }
                .let {
                    // With three domains where the first two to finish fail, size reaches 3 on the
                    // third result, which is emitted whether it succeeded or not.
                    var size = 0
                    // Pass on the first success, or the last result once every domain has been checked
                    merge(*it.toTypedArray())
                        .transform { result ->
                            size++
                            if (size == list.size || result.isSuccess) {
                                // take(1) then cancels the other probes, so domains still loading
                                // are neither saved nor deleted.
                                emit(result)
                            }
                        }
                        .take(1)
                        .flowOn(Dispatchers.IO)
                }

        }
    }
}
