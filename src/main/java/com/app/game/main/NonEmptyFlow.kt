/*
 * Each collect wraps the caller's collector in NonEmptyCollector, dropping zero-length upstream
 * strings but keeping whitespace-only ones.
 */
package com.app.game.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyFlow(private val upstream: Flow<String>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(NonEmptyCollector(collector))
    }
}
