/*
 * Serializable speaker settings; only gender is required, while style and noise fall back to
 * defaults.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

@Serializable
data class SpeakerProfileSpec(
    val gender: String,
    val style: String = "normal",
    val noise: String = "none"
)
