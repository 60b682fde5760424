/*
 * Forwards a string only if its length is nonzero; unlike the blank check, "  " still passes
 * through.
 */
package com.app.game.main

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyCollector(private val downstream: FlowCollector<String>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
