/*
 * Room table row keeping one exam profile's whole payload as a JSON string.
 */
package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "exam_profile")
data class ExamProfileEntity(
    @PrimaryKey val id: String,
    val packageId: String,
    val payloadJson: String,
)
