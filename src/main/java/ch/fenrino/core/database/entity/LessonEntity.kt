package ch.fenrino.core.database.entity

/**
 * Title, exercise ids and new item ids are all stored as JSON text.
 */
data class LessonEntity(
    val id: String,
    val packageId: String,
    val moduleStage: String,
    val orderIdx: Int,
    val titleJson: String,
    val exerciseIdsJson: String,
    val newItemIdsJson: String,
)
