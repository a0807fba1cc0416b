/*
 * Error notebook screen state: a loading flag plus category groups.
 */
package ch.fenrino.feature.progress

/**
 * Refresh replaces both fields at once, with loading false and groups sorted by error count.
 */
data class ErrorNotebookUiState(
    val loading: Boolean = true,
    val groups: List<ErrorGroup> = emptyList(),
)
