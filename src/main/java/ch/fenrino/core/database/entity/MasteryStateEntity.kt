/*
 * Room row with one mastery estimate per subject and subject id pair, which forms the composite
 * primary key.
 */
package ch.fenrino.core.database.entity

import androidx.room.Entity

@Entity(tableName = "mastery_state", primaryKeys = ["subject", "subjectId"])
data class MasteryStateEntity(
    val subject: String,
    val subjectId: String,
    val level: Double,
    val sampleSize: Double,
    val cefrEstimate: String,
    val updatedAtMillis: Long,
)
