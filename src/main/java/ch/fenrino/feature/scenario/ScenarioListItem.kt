package ch.fenrino.feature.scenario

/** One scenario row on the Practice Hub list. */
data class ScenarioListItem(val id: String, val title: String, val topicId: String)
