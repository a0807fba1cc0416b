package ch.fenrino.core.content.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Word class of a [VocabItem]; nouns carry a [NounSpec], verbs a [VerbSpec]. */
@Serializable
enum class PartOfSpeech {
    @SerialName("noun") NOUN,
    @SerialName("verb") VERB,
}
