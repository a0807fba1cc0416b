package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A saved speaking recording with its transcript and optional feedback. */
@Entity(tableName = "speaking_recording", indices = [Index("promptExerciseId", "atMillis")])
data class SpeakingRecordingEntity(
    @PrimaryKey val id: String,
    val atMillis: Long,
    val promptExerciseId: String,
    val filePath: String,
    val durationMs: Long,
    val transcript: String?,
    val feedbackJson: String?,
)
