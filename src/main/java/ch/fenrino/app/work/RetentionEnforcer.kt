package ch.fenrino.app.work

import ch.fenrino.core.database.dao.SpeakingDao
import ch.fenrino.core.datastore.RecordingRetention
import ch.fenrino.core.datastore.UserSettingsRepository
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Enforces the recording-retention policy: deletes speaking recordings (and their
 * audio files) older than the chosen window.
 */
@Singleton
class RetentionEnforcer @Inject constructor(
    private val speakingDao: SpeakingDao,
    private val settingsRepository: UserSettingsRepository,
) {
    /**
     * @param nowMillis the current time.
     */
    suspend fun enforce(nowMillis: Long) {
        // Reads the setting at run time, so switching to FOREVER stops deletion even for a run
        // that was already queued.
        val retention = settingsRepository.settings.first().recordingRetention
        val windowMillis = when (retention) {
            RecordingRetention.FOREVER -> return
            // "Session only" is treated as a one-hour window.
            RecordingRetention.SESSION -> TimeUnit.HOURS.toMillis(1)
            RecordingRetention.DAYS_90 -> TimeUnit.DAYS.toMillis(90)
        }
        val cutoff = nowMillis - windowMillis
        // Files are deleted first, while the rows still hold their paths. Removing rows first
        // would leave the audio files with nothing pointing at them.
        speakingDao.recordingsOlderThan(cutoff).forEach { File(it.filePath).delete() }
        speakingDao.deleteOlderThan(cutoff)
    }
}
