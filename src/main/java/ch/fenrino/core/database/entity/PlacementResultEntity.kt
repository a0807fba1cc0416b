/*
 * Room table holding placement results, each with its skill estimates stored as one JSON string.
 */
package ch.fenrino.core.database.entity

import androidx.room.Entity

@Entity(tableName = "placement_result")
data class PlacementResultEntity(
    @androidx.room.PrimaryKey val id: String,
    val takenAtMillis: Long,
    val skillEstimatesJson: String,
)
