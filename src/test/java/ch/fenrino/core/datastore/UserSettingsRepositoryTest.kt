/*
 * Checks that UserSettingsRepository rejects each out-of-range setter call with
 * IllegalArgumentException and stores nothing. It also checks that the boundary values are
 * accepted and that null clears the reminder.
 */
package ch.fenrino.core.datastore

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserSettingsRepositoryTest {

    @Test
    fun settingsOutsideTheirRangesAreRejectedAndValidOnesStored() = runBlocking {
        val repo = UserSettingsRepository(RuntimeEnvironment.getApplication())
        // Each bad value lies just outside its range: 4 and 121 minutes, speeds 0.4 and 1.6,
        // reminder minute -1 and 1440 (one past the last minute of a day), and variant "at".
        for (bad in listOf<suspend () -> Unit>(
            { repo.setDailyMinutes(4) }, { repo.setDailyMinutes(121) },
            { repo.setDefaultAudioSpeed(0.4f) }, { repo.setDefaultAudioSpeed(1.6f) },
            { repo.setReminderMinutesOfDay(1440) }, { repo.setReminderMinutesOfDay(-1) },
            { repo.setGermanVariant("at") },
        )) {
            assertThrows(IllegalArgumentException::class.java) { runBlocking { bad() } }
        }
        // The settings still equal the defaults, so none of the rejected calls wrote a value.
        assertEquals(UserSettings(), repo.settings.first())

        // 120, 0.5 and 0 are accepted; each is the edge of the same range whose outside values
        // were rejected above.
        repo.setDailyMinutes(120)
        repo.setDefaultAudioSpeed(0.5f)
        repo.setReminderMinutesOfDay(0)
        repo.setGermanVariant("ch")
        repo.setRecordingRetention(RecordingRetention.DAYS_90)
        assertEquals(UserSettings(dailyMinutes = 120, defaultAudioSpeed = 0.5f, reminderMinutesOfDay = 0, germanVariant = "ch",
            recordingRetention = RecordingRetention.DAYS_90), repo.settings.first())
        repo.setReminderMinutesOfDay(null)
        assertEquals(null, repo.settings.first().reminderMinutesOfDay)
    }
}
