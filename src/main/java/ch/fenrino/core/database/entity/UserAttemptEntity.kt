package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A single recorded answer attempt.
 *
 * @property id the attempt id.
 * @property atMillis epoch millis when the attempt was recorded.
 * @property exerciseId the exercise this attempt answered.
 * @property itemId the item the attempt targeted, or null.
 * @property facet the skill facet name, or null.
 * @property context the learning context name in which it ran.
 * @property answerJson JSON of the learner's answer.
 * @property correct whether it was judged correct.
 * @property partialScore optional partial-credit score.
 * @property responseMs response latency in millis.
 * @property replaysUsed listening replays consumed, or null.
 * @property speedUsed listening playback speed, or null.
 * @property confidence confidence rating, or null.
 */
@Entity(
    tableName = "user_attempt",
    indices = [Index("exerciseId"), Index("itemId", "atMillis"), Index("context", "atMillis")],
)
data class UserAttemptEntity(
    @PrimaryKey val id: String,
    val atMillis: Long,
    val exerciseId: String,
    val itemId: String?,
    val facet: String?,
    val context: String,
    val answerJson: String,
    val correct: Boolean,
    val partialScore: Double?,
    val responseMs: Long,
    val replaysUsed: Int?,
    val speedUsed: Double?,
    val confidence: Int?,
)
