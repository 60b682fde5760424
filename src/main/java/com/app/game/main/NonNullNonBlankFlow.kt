/*
 * Turns a Flow<String?> into a Flow<String> by wrapping each collector in
 * NonNullNonBlankCollector.
 */
package com.app.game.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonNullNonBlankFlow(private val upstream: Flow<String?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(NonNullNonBlankCollector(collector))
    }
}
