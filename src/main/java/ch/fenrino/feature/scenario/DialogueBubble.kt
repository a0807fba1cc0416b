package ch.fenrino.feature.scenario

/** A single chat bubble in the scenario transcript, with the German line, an optional Russian translation and optional audio. */
data class DialogueBubble(
    val fromPartner: Boolean,
    val textDe: String,
    val textRu: String?,
    val audioUri: String? = null,
)
