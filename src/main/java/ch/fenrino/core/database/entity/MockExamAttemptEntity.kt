/*
 * Room row for one mock exam attempt, with section results and readiness stored as nullable JSON
 * text.
 */
package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index on profile then start time serves listing one profile's attempts in start order.
 */
@Entity(tableName = "mock_exam_attempt", indices = [Index("examProfileId", "startedAtMillis")])
data class MockExamAttemptEntity(
    @PrimaryKey val id: String,
    val examProfileId: String,
    val mode: String,
    val startedAtMillis: Long,
    // Null while the attempt is still running.
    val finishedAtMillis: Long?,
    val sectionResultsJson: String?,
    val readinessJson: String?,
)
