/*
 * Immutable screen state; defaults mean not loading, no URL, no error, uninitialised.
 */
package com.app.game.main

data class MainUiState(
    val isLoading: Boolean = false,
    val url: String = "",
    val error: String = "",
    val isInit: Boolean = false
)
