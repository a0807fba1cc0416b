/*
 * Serializable pairing of a tag string with a string-to-string label map.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

@Serializable
data class GoalSpec(
    val tag: String,
    val label: Map<String, String>,
)
