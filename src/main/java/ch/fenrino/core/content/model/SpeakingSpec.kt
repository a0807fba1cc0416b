/*
 * Serializable speaking task: two model answers, required expected content, an optional audio id,
 * and maxSeconds defaulting to 60.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

@Serializable
data class SpeakingSpec(
    val modelAnswerDe: String,
    val modelAnswerRu: String,
    val modelAudioId: String? = null,
    val expectedContent: List<ExpectedContentSpec>,
    val maxSeconds: Int = 60
)
