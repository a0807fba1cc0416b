package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The learner's saved preferences.
 *
 * The id defaults to `"local"`. Level and profile fields are stored as plain
 * strings.
 *
 * @property id the profile id, `"local"` by default.
 * @property interfaceLanguage the chosen UI language code.
 * @property targetLevel the target level name.
 * @property examProfileId the exam-profile id.
 * @property dailyMinutes the intended daily study time, in minutes.
 * @property createdAtMillis epoch millis when the profile was first created.
 */
@Entity(tableName = "user_profile")
data class UserProfileEntity(
    @PrimaryKey val id: String = "local",
    val interfaceLanguage: String = "ru",
    val targetLevel: String = "A1",
    val examProfileId: String = "fide",
    val dailyMinutes: Int = 10,
    val createdAtMillis: Long,
)
