/*
 * Serializable audio clip record holding its file, duration in milliseconds, transcript and
 * speaker profile.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

@Serializable
public data class AudioAssetSpec(
    val id: String,
    val file: String,
    val durationMs: Long,
    val transcriptDe: String,
    val speakerProfile: SpeakerProfileSpec,
)
