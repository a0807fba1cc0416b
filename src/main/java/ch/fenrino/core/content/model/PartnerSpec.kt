/*
 * Serializable description of a partner: its name, gender and a string-to-string role map.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

@Serializable
data class PartnerSpec(
    val name: String,
    val gender: String,
    val role: Map<String, String>,
)
