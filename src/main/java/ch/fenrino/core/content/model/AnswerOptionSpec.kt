/*
 * Serializable answer option that pairs a key with a string-to-string text map.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

@Serializable
data class AnswerOptionSpec(
    val key: String,
    val text: Map<String, String>,
)
