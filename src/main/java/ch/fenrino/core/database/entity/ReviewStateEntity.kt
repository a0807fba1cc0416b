/*
 * Room table keeping one scheduling record per itemId and facet pair, so one item can have several
 * facet rows.
 */
package ch.fenrino.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * The composite index serves lookups filtered by facet and ordered or ranged by dueAtMillis.
 */
@Entity(
    tableName = "review_state",
    primaryKeys = ["itemId", "facet"],
    indices = [Index("dueAtMillis"), Index("facet", "dueAtMillis")],
)
data class ReviewStateEntity(
    val itemId: String,
    val facet: String,
    val stability: Double,
    val difficulty: Double,
    val reps: Int,
    val lapses: Int,
    @ColumnInfo(defaultValue = "0") val streak: Int = 0,
    @ColumnInfo(defaultValue = "0") val drillActive: Boolean = false,
    val lastReviewAtMillis: Long?,
    val dueAtMillis: Long?,
)
