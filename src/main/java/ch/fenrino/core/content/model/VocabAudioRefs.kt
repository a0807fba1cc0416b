/*
 * Holds three optional, serializable audio references for a vocabulary entry; each one is null
 * when absent.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

@Serializable
data class VocabAudioRefs(
    val word: String? = null,
    val withArticle: String? = null,
    val example: String? = null,
)
