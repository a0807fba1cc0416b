/*
 * Serializable holder for a label, kept as a map from string keys to string values.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

@Serializable
data class ExpectedContentSpec(
    val label: Map<String, String>,
)
