package ch.fenrino.core.database.entity

/**
 * Item ids and the payload stay as raw JSON text here, undecoded.
 */
data class ExerciseEntity(
    val id: String,
    val packageId: String,
    val skill: String,
    val type: String,
    val difficulty: Double,
    val examTaskType: String?,
    val itemIdsJson: String,
    val audioId: String?,
    val payloadJson: String,
)
