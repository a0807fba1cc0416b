/*
 * Serializable answer key with one correct string, plus accepted alternatives that default to
 * empty.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

@Serializable
data class AnswerKeySpec(
    val correct: String,
    val accepted: List<String> = emptyList(),
)
