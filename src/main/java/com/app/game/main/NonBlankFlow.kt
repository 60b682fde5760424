/*
 * Each collect wraps the caller's collector in NonBlankCollector, so blank upstream strings never
 * reach it.
 */
package com.app.game.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonBlankFlow(private val upstream: Flow<String>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(NonBlankCollector(collector))
    }
}
