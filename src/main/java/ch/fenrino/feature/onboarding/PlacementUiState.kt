package ch.fenrino.feature.onboarding

import ch.fenrino.core.content.model.ExerciseSpec

/**
 * State of the placement test, presented one question at a time.
 */
sealed interface PlacementUiState {

    /** Questions are being prepared. */
    data object Loading : PlacementUiState

    /** The placement test cannot be offered. */
    data object Unavailable : PlacementUiState

    /** One question on screen; [hasAudio] tells whether the exercise has audio. */
    data class Question(
        val exercise: ExerciseSpec,
        val questionNumber: Int,
        val hasAudio: Boolean,
    ) : PlacementUiState

    /** All questions answered, with the per-skill [results]. */
    data class Finished(val results: List<SkillResultUi>) : PlacementUiState
}
