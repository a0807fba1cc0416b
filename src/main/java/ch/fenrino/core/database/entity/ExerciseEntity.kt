/*
 * Room row describing one exercise, with its item ids and payload stored as JSON text.
 */
package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The composite index serves queries that filter by skill alone or by skill and difficulty
 * together.
 */
@Entity(tableName = "exercise", indices = [Index("skill", "difficulty"), Index("packageId")])
data class ExerciseEntity(
    @PrimaryKey val id: String,
    val packageId: String,
    val skill: String,
    val type: String,
    val difficulty: Double,
    val examTaskType: String?,
    val itemIdsJson: String,
    val audioId: String?,
    val payloadJson: String,
)
