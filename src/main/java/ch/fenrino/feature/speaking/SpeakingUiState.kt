/*
 * Models a speaking exercise as loading or one ready state, whose phase is idle, recording, review
 * or done.
 */
package ch.fenrino.feature.speaking

import ch.fenrino.core.content.model.ExerciseSpec
import ch.fenrino.core.database.entity.SpeakingRecordingEntity

/** Explicit, immutable state for a speaking exercise. */
sealed interface SpeakingUiState {
    data object Loading : SpeakingUiState

    /**
     * Only prompt and phase lack defaults, so a fresh state has zero seconds, no recording path,
     * nothing revealed or checked and no past recordings.
     */
    data class Ready(
        val prompt: ExerciseSpec,
        val phase: Phase,
        val recordingSeconds: Int = 0,
        val recordingPath: String? = null,
        val modelRevealed: Boolean = false,
        val checked: Set<Int> = emptySet(),
        val pastRecordings: List<SpeakingRecordingEntity> = emptyList(),
    ) : SpeakingUiState {
        enum class Phase { IDLE, RECORDING, REVIEW, DONE }
    }
}
