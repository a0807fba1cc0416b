/*
 * Holds one exercise's content as an immutable record that kotlinx serialization can read and
 * write.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

/**
 * When decoding, only id, skill, type, difficulty, prompt and answer are required; any omitted
 * field takes its default.
 */
@Serializable
data class ExerciseSpec(
    val id: String,
    val skill: String,
    val type: ExerciseType,
    val difficulty: Double,
    val itemIds: List<String> = emptyList(),
    val examTaskType: String? = null,
    val prompt: Localized,
    val audioId: String? = null,
    val options: List<AnswerOptionSpec> = emptyList(),
    val answer: AnswerKeySpec,
    val explanation: Localized = emptyMap(),
    val speaking: SpeakingSpec? = null,
)
