/*
 * Room table of scenarios, each linked to a package and topic, with title and payload stored as
 * JSON text.
 */
package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "scenario", indices = [Index("packageId"), Index("topicId")])
data class ScenarioEntity(
    @PrimaryKey val id: String,
    val packageId: String,
    val topicId: String,
    val cefrLevel: String,
    val titleJson: String,
    val payloadJson: String,
)
