/*
 * Serializable scenario node with its partner texts; a missing audioId or options field decodes to
 * null or an empty list.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

@Serializable
data class ScenarioNodeSpec(
    val key: String,
    val partnerTextDe: String,
    val partnerTextRu: String,
    val audioId: String? = null,
    val options: List<ScenarioOptionSpec> = emptyList(),
)
