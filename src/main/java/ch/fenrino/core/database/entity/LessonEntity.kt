/*
 * Room row for one lesson, with the title, exercise ids and new item ids stored as JSON text, so
 * they cannot be filtered on as columns.
 */
package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "lesson", indices = [Index("packageId"), Index("moduleStage")])
data class LessonEntity(
    @PrimaryKey val id: String,
    val packageId: String,
    val moduleStage: String,
    val orderIdx: Int,
    val titleJson: String,
    val exerciseIdsJson: String,
    val newItemIdsJson: String,
)
