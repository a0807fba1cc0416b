/*
 * Tests the profile screen, the settings, the data and privacy screen, and the two background
 * workers, each starting from a returning user. Tests seed attempt rows and aged recordings (both
 * a database row and a file), drive the UI with AppDriver, and then inspect several things: the
 * stored UserSettings, WorkManager's unique work, the intents started through Robolectric shadows,
 * DAO counts and files on disk. Workers are not left for WorkManager to run. runWorker creates
 * them through the application's own worker factory and calls doWork directly, so a test can check
 * their effects at once. After each test the WorkManager delegate is cleared, so the next test's
 * application gets a fresh instance.
 */
package ch.fenrino.feature.profile

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import ch.fenrino.app.AppDriver
import ch.fenrino.app.FenrinoApplication
import ch.fenrino.app.MainActivity
import ch.fenrino.app.di.AppModule
import ch.fenrino.app.returningUser
import ch.fenrino.app.work.BackgroundJobs
import ch.fenrino.app.work.RecordingRetentionWorker
import ch.fenrino.app.work.ReminderWorker
import ch.fenrino.core.content.DevPackage
import ch.fenrino.core.database.entity.SpeakingRecordingEntity
import ch.fenrino.core.database.entity.UserAttemptEntity
import ch.fenrino.core.datastore.RecordingRetention
import ch.fenrino.core.datastore.UserSettings
import ch.fenrino.core.datastore.UserSettingsRepository
import com.google.common.util.concurrent.Futures
import java.io.File
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = UserSettingsRepository(context)
    private val db = AppModule.database(context)
    /**
     * One day in milliseconds (86 400 000), used to set how old a seeded recording is.
     */
    private val day = TimeUnit.DAYS.toMillis(1)

    @Before
    fun startAsReturningUser() = returningUser(context)

    /** WorkManager is a process-wide singleton: each test's application starts its own. */
    @After
    fun dropWorkManager() = WorkManagerImpl.setDelegate(null)

    /**
     * Waiting for the version line makes sure the profile screen has loaded before the optional
     * card is tapped.
     */
    private fun AppDriver.openProfile(card: String? = null) {
        click("Профиль")
        waitFor("Версия 0.11.0")
        card?.let { click(it) }
    }

    /** Stores a recording made [ageMillis] ago, with its file. */
    private fun recording(id: String, ageMillis: Long): File {
        // The file is named by the id and holds the id as its text. mkdirs creates the recordings
        // folder on first use.
        val file = File(context.filesDir, "recordings/$id.m4a").apply { parentFile!!.mkdirs(); writeText(id) }
        // The row's time is now minus the age, so the retention worker sees the recording as
        // exactly that old. The stored path links the row to its file.
        runBlocking { db.speakingDao().insert(SpeakingRecordingEntity(id, System.currentTimeMillis() - ageMillis, "sp.dev.vorstellen", file.path, 5_000, null, null)) }
        return file
    }

    /**
     * get() blocks until WorkManager's future returns the work infos stored under that unique
     * name.
     */
    private fun uniqueWork(name: String): List<WorkInfo> = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get()

    @Test
    fun profileShowsTheVersionAndAQuietUpdateCheck() {
        val app = AppDriver()
        app.openProfile()
        app.click("Проверить обновления")
        app.waitFor("У вас последняя версия")
        assertTrue(app.shows("Fenrino — независимое учебное приложение."))
    }

    @Test
    fun settingsAreStoredShownAgainAndDriveTheReminder() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val app = AppDriver()
        app.openProfile("Настройки")
        app.click("15 мин")
        app.click("0.85×")
        app.click("Швейцария")
        app.click("08:00")
        // 480 is 08:00 as minutes of the day (8 × 60). Waiting for this last value means all the
        // taps before it have been stored as well.
        app.settle { runBlocking { settings.settings.first() }.reminderMinutesOfDay == 480 }
        // Data-class equality compares every field, so each setting not changed here must still
        // hold its default. onboardingCompleted comes from returningUser.
        assertEquals(UserSettings(dailyMinutes = 15, defaultAudioSpeed = 0.85f, onboardingCompleted = true, reminderMinutesOfDay = 480, germanVariant = "ch"),
            runBlocking { settings.settings.first() })
        app.settle { uniqueWork(BackgroundJobs.REMINDER_WORK).any { it.state == WorkInfo.State.ENQUEUED } }
        val now = System.currentTimeMillis()
        // The expected delay is computed with the same helper, from the current time and the local
        // zone offset. The one-minute tolerance covers the time between enqueueing and this read.
        val expected = BackgroundJobs.millisUntilNextOccurrence(now, TimeZone.getDefault().getOffset(now), 480)
        val delay = uniqueWork(BackgroundJobs.REMINDER_WORK).single { it.state == WorkInfo.State.ENQUEUED }.initialDelayMillis
        assertTrue("$delay vs $expected", Math.abs(delay - expected) < 60_000)

        // Leaving settings and opening them again checks that the selections come from the stored
        // values, not from the screen left in memory.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.openProfile("Настройки")
        app.waitFor("15 мин")
        assertTrue(app.selected("15 мин") && app.selected("0.85×") && app.selected("Швейцария") && app.selected("08:00"))
        app.click("Выкл.")
        // Turning the reminder off must leave no enqueued work under the reminder's unique name.
        app.settle { uniqueWork(BackgroundJobs.REMINDER_WORK).none { it.state == WorkInfo.State.ENQUEUED } }

        app.click("Русский — изменить в настройках системы")
        // The language row starts the system's per-app language settings for this package.
        val intent = shadowOf(app.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, intent.action)
        assertEquals(Uri.parse("package:${context.packageName}"), intent.data)
    }

    @Test
    fun exportWritesTheProgressAndSharesIt() {
        // A single attempt row gives the export a known exercise id to look for.
        runBlocking { db.progressDao().insertAttempt(UserAttemptEntity("a1", 1, "ex.dev.mcq.termin", "vocab.de.termin", "RECOGNITION", "lesson", "{}", true, null, 900, null, null, null)) }
        val app = AppDriver()
        app.openProfile("Данные и конфиденциальность")
        app.click("Экспортировать прогресс (JSON)")
        // The export runs in the background, so the test waits until an activity has actually been
        // started before reading it.
        app.settle { shadowOf(app.activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The single-argument getParcelableExtra is deprecated on newer API levels, hence the
        // suppression.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream is a FileProvider URI that maps to the file read next from
        // cacheDir/export.
        assertEquals("content://ch.fenrino.fileprovider/export/fenrino-export.json", uri.toString())
        val json = File(context.cacheDir, "export/fenrino-export.json").readText()
        // The JSON is the failure message. The check looks for the table names and the seeded
        // exercise id.
        assertTrue(json, json.contains("\"user_attempt\"") && json.contains("\"ex.dev.mcq.termin\"") && json.contains("\"review_state\""))
    }

    @Test
    fun wipingEverythingReturnsToOnboardingWithTheDevContent() {
        // Wiping must remove all three seeded things: a recording, a downloaded audio file under
        // the dev package's folder, and an attempt.
        recording("r1", day)
        val audio = File(context.filesDir, "content-audio/${DevPackage.PACKAGE_ID}/audio/dev/x.wav").apply { parentFile!!.mkdirs(); writeText("x") }
        runBlocking { db.progressDao().insertAttempt(UserAttemptEntity("a1", 1, "ex.dev.mcq.termin", "vocab.de.termin", null, "lesson", "{}", true, null, 900, null, null, null)) }
        val app = AppDriver()
        app.openProfile("Данные и конфиденциальность")
        app.click("Удалить все данные")
        // Deleting takes two confirmations, the first dialog and then a second "are you sure"
        // step.
        app.waitFor("Удалить все данные?")
        app.click("Продолжить")
        app.waitFor("Вы уверены?")
        app.click("Удалить всё")
        app.waitFor("Добро пожаловать в Fenrino")
        runBlocking {
            assertEquals(0, db.progressDao().attemptCount())
            assertEquals(0, db.speakingDao().count())
            // After the wipe the learning items are back at the dev package's 6, so the content is
            // imported again while progress and recordings stay empty.
            assertEquals(6, db.contentDao().learningItemCount())
            // Settings go back to the UserSettings() defaults, which is why onboarding is shown
            // again.
            assertEquals(UserSettings(), settings.settings.first())
        }
        assertFalse(File(context.filesDir, "recordings").exists())
        assertFalse(audio.exists())
    }
    /** Runs a worker as WorkManager would, created by the app's own (Hilt) worker factory. */
    private fun runWorker(worker: Class<out ListenableWorker>): ListenableWorker.Result {
        // WorkerParameters is filled in by hand: a random id, empty input, no tags, run attempt 0
        // and generation 0, a single-thread executor, and no-op progress and foreground updaters
        // that return completed futures. The factory builds the worker from its class name, the
        // cast requires a CoroutineWorker, and runBlocking waits for doWork's result.
        // WorkManager's scheduling and constraints are skipped entirely.
        val executor = Executors.newSingleThreadExecutor()
        val factory = (context as FenrinoApplication).workerFactory
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor, Dispatchers.Default,
            WorkManagerTaskExecutor(executor), factory,
            ProgressUpdater { _, _, _ -> Futures.immediateFuture(null) },
            ForegroundUpdater { _, _, _ -> Futures.immediateFuture(null) },
        )
        return runBlocking { (factory.createWorker(context, worker.name, params) as CoroutineWorker).doWork() }
    }

    @Test
    fun deletingRecordingsRemovesRowsAndFiles() {
        recording("r1", day)
        recording("r2", 2 * day)
        val app = AppDriver()
        app.openProfile("Данные и конфиденциальность")
        // Two recordings are seeded, so the button reads "(2)" before the delete and "(0)" after
        // it.
        app.click("Удалить все записи (2)")
        app.waitFor("Удалить записи?")
        app.click("Удалить")
        app.waitFor("Удалить все записи (0)")
        assertEquals(0, runBlocking { db.speakingDao().count() })
        // The whole recordings folder is gone, not just the two files.
        assertFalse(File(context.filesDir, "recordings").exists())
    }

    @Test
    fun retentionIsStoredScheduledAndEnforcedByItsWorker() {
        // The three ages are 100, 10 and 0 days. With 90-day retention only "old" is past the
        // limit. With session retention, only "fresh" is expected to remain.
        val old = recording("old", 100 * day)
        val recent = recording("recent", 10 * day)
        val fresh = recording("fresh", 0)
        val app = AppDriver()
        app.openProfile("Данные и конфиденциальность")
        app.click("90 дней")
        // Picking a retention period must enqueue the retention work under its unique name.
        app.settle { uniqueWork(BackgroundJobs.RETENTION_WORK).any { it.state == WorkInfo.State.ENQUEUED } }
        assertEquals(RecordingRetention.DAYS_90, runBlocking { settings.settings.first() }.recordingRetention)
        assertEquals(ListenableWorker.Result.success(), runWorker(RecordingRetentionWorker::class.java))
        assertEquals(listOf("fresh", "recent"), runBlocking { db.speakingDao().allRecordings() }.map { it.id }.sorted())
        assertFalse(old.exists())
        assertTrue(recent.exists())

        app.click("До конца сеанса")
        app.settle { runBlocking { settings.settings.first() }.recordingRetention == RecordingRetention.SESSION }
        // This time the worker's result is not checked; only the rows and files it leaves behind
        // are.
        runWorker(RecordingRetentionWorker::class.java)
        assertEquals(listOf("fresh"), runBlocking { db.speakingDao().allRecordings() }.map { it.id })
        assertFalse(recent.exists())
        assertTrue(fresh.exists())
    }

    @Test
    fun reminderWorkerNotifiesOnlyWhenAllowed() {
        // The shadow notification manager collects every notification the worker posts.
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Without the POST_NOTIFICATIONS grant the worker posts nothing.
        runWorker(ReminderWorker::class.java)
        assertEquals(0, notifications.allNotifications.size)

        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(ListenableWorker.Result.success(), runWorker(ReminderWorker::class.java))
        val notification = notifications.allNotifications.single()
        assertEquals("Время для немецкого", shadowOf(notification).contentTitle)
        assertEquals("Несколько минут сегодня — и слова останутся в памяти.", shadowOf(notification).contentText)
        // The shadow of the content PendingIntent shows which activity tapping the notification
        // opens.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
    }
}
