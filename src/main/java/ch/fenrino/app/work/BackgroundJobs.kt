/*
 * Keeps the daily reminder and the recording-retention job in WorkManager in line with the given
 * settings, each under its own unique work name. sync takes the reminder path first. A null
 * reminder time cancels that job. Otherwise it computes the delay to the next local occurrence
 * with millisUntilNextOccurrence and enqueues a 24-hour periodic request that replaces any
 * existing one. The retention path cancels its job for FOREVER and otherwise enqueues a 12-hour
 * request that leaves an existing one in place.
 */
package ch.fenrino.app.work

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import ch.fenrino.core.datastore.RecordingRetention
import ch.fenrino.core.datastore.UserSettings
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reconciles the two background jobs with the current settings: the
 * once-a-day [ReminderWorker] (scheduled to fire at the configured local time) and
 * the recordings [RecordingRetentionWorker].
 */
@Singleton
class BackgroundJobs @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    fun sync(settings: UserSettings) {
        val workManager = WorkManager.getInstance(context)

        val reminderMinutes = settings.reminderMinutesOfDay
        if (reminderMinutes == null) {
            workManager.cancelUniqueWork(REMINDER_WORK)
        } else {
            // The delay sets when the first run fires, and the 24-hour period then repeats from
            // that point.
            val initialDelay = millisUntilNextOccurrence(
                nowMillis = System.currentTimeMillis(),
                zoneOffsetMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis()),
                minutesOfDay = reminderMinutes,
            )
            // CANCEL_AND_REENQUEUE drops the old request, so a changed reminder time takes effect
            // with the freshly computed delay.
            workManager.enqueueUniquePeriodicWork(
                REMINDER_WORK,
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                PeriodicWorkRequestBuilder<ReminderWorker>(24, TimeUnit.HOURS)
                    .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                    .build(),
            )
        }

        if (settings.recordingRetention == RecordingRetention.FOREVER) {
            workManager.cancelUniqueWork(RETENTION_WORK)
        } else {
            // KEEP leaves an already scheduled retention job untouched, so calling sync repeatedly
            // does not restart its 12-hour period.
            workManager.enqueueUniquePeriodicWork(
                RETENTION_WORK,
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<RecordingRetentionWorker>(12, TimeUnit.HOURS).build(),
            )
        }
    }

    companion object {
        const val REMINDER_WORK = "daily-reminder"
        const val RETENTION_WORK = "recording-retention"

        /**
         * Milliseconds from `nowMillis` until the next local wall-clock time of
         * `minutesOfDay`, given the local zone's offset. Always
         * returns a strictly positive delay — never "fire now" on a repeat.
         */
        fun millisUntilNextOccurrence(
            nowMillis: Long,
            zoneOffsetMillis: Int,
            minutesOfDay: Int,
        ): Long {
            val dayMillis = TimeUnit.DAYS.toMillis(1)
            // Adding the zone offset turns epoch millis into local wall-clock millis. Kotlin's
            // mod, unlike %, keeps the result in [0, one day) even when the sum is negative.
            val nowInDay = (nowMillis + zoneOffsetMillis).mod(dayMillis)
            val targetInDay = TimeUnit.MINUTES.toMillis(minutesOfDay.toLong())
            // Example: at 23:00 local, nowInDay is 82,800,000. A target of 450 minutes (07:30) is
            // 27,000,000. The delta is (27,000,000 − 82,800,000).mod(86,400,000) = 30,600,000,
            // which is 8.5 hours.
            val delta = (targetInDay - nowInDay).mod(dayMillis)
            // A zero delta means the target is exactly now, so a full day is returned instead.
            return if (delta == 0L) dayMillis else delta
        }
    }
}
