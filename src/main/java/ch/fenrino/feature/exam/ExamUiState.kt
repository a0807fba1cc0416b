/*
 * Models the exam screen as a sealed set of states, from loading or unavailable through an intro
 * and a running exercise to a finished summary.
 */
package ch.fenrino.feature.exam

import ch.fenrino.core.content.model.ExamProfileSpec
import ch.fenrino.core.content.model.ExerciseSpec
import ch.fenrino.domain.learning.exam.GroupReadiness

sealed interface ExamUiState {
    data object Loading : ExamUiState
    data object Unavailable : ExamUiState
    data class Intro(
        val profile: ExamProfileSpec,
        val totalExercises: Int,
        val available: List<Pair<String, String>> = emptyList(),
    ) : ExamUiState

    data class Running(
        val profile: ExamProfileSpec,
        val sectionTitleRu: String,
        val sectionIndex: Int,
        val sectionCount: Int,
        val exercise: ExerciseSpec,
        val exerciseIndex: Int,
        val exerciseCount: Int,
        val remainingSeconds: Int,
        val audioUri: String?,
        val maxAudioPlays: Int,
    ) : ExamUiState

    /**
     * The result holds per-group readiness separately from the per-section results.
     */
    data class Finished(
        val profile: ExamProfileSpec,
        val groups: List<GroupReadiness>,
        val sectionResults: List<SectionResultDto>,
    ) : ExamUiState
}
