/*
 * Forwards a string downstream only if it has a non-whitespace character, so "" and "  " are
 * dropped.
 */
package com.app.game.main

import kotlinx.coroutines.flow.FlowCollector

class NonBlankCollector(private val downstream: FlowCollector<String>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotBlank()) {
            downstream.emit(value)
        }
    }
}
