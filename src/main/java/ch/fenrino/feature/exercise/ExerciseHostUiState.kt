/*
 * Screen states of an exercise session: Loading until exercises are read, Running for the current
 * exercise with optional feedback, and Finished with the score.
 */
package ch.fenrino.feature.exercise

import ch.fenrino.core.content.model.ExerciseSpec

sealed interface ExerciseHostUiState {
    data object Loading : ExerciseHostUiState

    data class Running(
        val index: Int,
        val total: Int,
        val exercise: ExerciseSpec,
        val audioUri: String?,
        val feedback: Feedback? = null,
    ) : ExerciseHostUiState

    data class Finished(
        val correctCount: Int,
        val total: Int,
    ) : ExerciseHostUiState
}
