package ch.fenrino.feature.course

/** One lesson row on the course map: its id (for navigation) and its Russian title. */
data class LessonUi(val id: String, val title: String)
