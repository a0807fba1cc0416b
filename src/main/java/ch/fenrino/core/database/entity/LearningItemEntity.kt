/*
 * Room row for one learning item, linked to a package and a topic by id.
 */
package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "learning_item", indices = [Index("packageId"), Index("topicId")])
data class LearningItemEntity(
    @PrimaryKey val id: String,
    val packageId: String,
    val kind: String,
    val cefrLevel: String,
    val topicId: String,
)
