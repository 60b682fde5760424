package model

/**
 * Defaults mean no load yet: not loading, empty url and error.
 */
data class WebUrlState(
    val loading: Boolean = false,
    val url: String = "",
    val error: String = ""
)
