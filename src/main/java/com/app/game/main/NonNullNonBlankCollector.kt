/*
 * Narrows nullable strings to non-null, non-blank ones; the null check runs first so value
 * smart-casts to String.
 */
package com.app.game.main

import kotlinx.coroutines.flow.FlowCollector

class NonNullNonBlankCollector(private val downstream: FlowCollector<String>) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value != null && value.isNotBlank()) {
            downstream.emit(value)
        }
    }
}
