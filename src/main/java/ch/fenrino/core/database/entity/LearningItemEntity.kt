package ch.fenrino.core.database.entity

/**
 * Plain row: every field is a non-null string, with no checks applied.
 */
data class LearningItemEntity(
    val id: String,
    val packageId: String,
    val kind: String,
    val cefrLevel: String,
    val topicId: String,
)
