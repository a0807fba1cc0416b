/*
 * On each run, checks the POST_NOTIFICATIONS permission and quietly returns success without it.
 * When the permission is granted, it makes sure the reminder channel exists. It then builds a
 * notification that opens MainActivity on tap and dismisses itself, and posts it under a fixed id.
 */
package ch.fenrino.app.work

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ch.fenrino.app.MainActivity
import ch.fenrino.app.R
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Posts the reminder to practice. Scheduled once a day at the user's
 * configured time (see [BackgroundJobs]). On the first run after the time is
 * enabled, the initial delay targets the next occurrence of that time; afterwards
 * WorkManager repeats it every 24 hours.
 *
 * No-op if notifications aren't permitted.
 */
class ReminderWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val context = applicationContext
        val granted =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
        // Returning success rather than failure avoids retries. The next daily run checks again,
        // so granting the permission later resumes reminders.
        if (!granted) return Result.success()

        val notificationManager = context.getSystemService(NotificationManager::class.java)!!
        // The channel must exist before notify on Android 8 and later. For an existing id, the
        // system keeps the channel and the user's settings for it, so recreating it on each run is
        // harmless.
        notificationManager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.reminder_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT,
            ),
        )
        // With request code 0 and FLAG_UPDATE_CURRENT, every run reuses one PendingIntent.
        // FLAG_IMMUTABLE fits because nothing fills in the intent later.
        val openApp = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.reminder_title))
            .setContentText(context.getString(R.string.reminder_text))
            .setContentIntent(openApp)
            .setAutoCancel(true)
            .build()
        // The fixed id makes a new reminder replace an unread earlier one instead of stacking a
        // second notification.
        notificationManager.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    private companion object {
        const val CHANNEL_ID = "daily-reminder"
        const val NOTIFICATION_ID = 100
    }
}
