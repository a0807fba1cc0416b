package ch.fenrino.feature.scenario

/** One speaking prompt on the Practice Hub list: the exercise id and its Russian task text. */
data class SpeakingPromptListItem(val id: String, val topic: String)
