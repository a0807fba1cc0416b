/*
 * Screen state: loading starts true and the word list starts empty.
 */
package ch.fenrino.feature.progress

data class TroubleWordsUiState(
    val loading: Boolean = true,
    val words: List<TroubleWord> = emptyList(),
)
