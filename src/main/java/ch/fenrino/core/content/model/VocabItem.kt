package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

/** One vocabulary item. */
@Serializable
data class VocabItem(
    val id: String,
    val pos: PartOfSpeech,
    val cefrLevel: String,
    val topicId: String,
    val lemma: String,
    val translations: Map<String, String>,
    val ipa: String? = null,
    val pronHint: Map<String, String> = emptyMap(),
    val noun: NounSpec? = null,
    val verb: VerbSpec? = null,
    val chVariant: String? = null,
    val exampleDe: String? = null,
    val exampleTranslations: Map<String, String> = emptyMap(),
    val collocations: List<String> = emptyList(),
    val related: List<String> = emptyList(),
    val audio: VocabAudioRefs = VocabAudioRefs(),
)
