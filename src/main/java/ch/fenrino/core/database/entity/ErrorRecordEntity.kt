/*
 * Room table row recording one error from an attempt, pairing the wrong and right values with an
 * optional explanation.
 */
package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The composite index on category then resolvedAtMillis serves category-filtered queries,
 * optionally narrowed by resolution time.
 */
@Entity(tableName = "error_record", indices = [Index("category", "resolvedAtMillis"), Index("itemId")])
data class ErrorRecordEntity(
    @PrimaryKey val id: String,
    val attemptId: String,
    val category: String,
    val itemId: String?,
    val wrong: String,
    val right: String,
    val explanationRu: String?,
    val createdAtMillis: Long,
    val resolvedAtMillis: Long?,
)
