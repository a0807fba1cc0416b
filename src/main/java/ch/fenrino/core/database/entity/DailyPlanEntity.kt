/*
 * Room table row for a generated daily plan, with its blocks serialized into one JSON string.
 */
package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The forDate index speeds date lookups, and a null completedAtMillis lets a plan be saved before
 * completion.
 */
@Entity(tableName = "daily_plan", indices = [Index("forDate")])
data class DailyPlanEntity(
    @PrimaryKey val id: String,
    val forDate: String,
    val durationMin: Int,
    val blocksJson: String,
    val generatedAtMillis: Long,
    val completedAtMillis: Long?,
)
