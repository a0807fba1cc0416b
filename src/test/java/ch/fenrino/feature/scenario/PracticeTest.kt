/*
 * Tests the practice hub for a returning user. The checks are that each dev entry opens its
 * screen, that a scenario dialogue with keyword hints records which goals were met, that two quick
 * taps on answers count only once, that a spoken answer is recorded, self-checked, saved and
 * deleted, and what happens when the microphone is not allowed. Attempt rows are read back with
 * raw SQL on user_attempt, and mastery through progressDao. The double-tap test swaps in an
 * ArchTaskExecutor delegate that holds database work, so the second tap lands while the first is
 * still being handled.
 */
package ch.fenrino.feature.scenario

import android.Manifest
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import ch.fenrino.app.AppDriver
import ch.fenrino.app.returningUser
import ch.fenrino.app.di.AppModule
import ch.fenrino.core.content.DevPackage
import ch.fenrino.core.database.importer.ContentImporter
import java.io.File
import kotlinx.coroutines.runBlocking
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
class PracticeTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = AppModule.database(context)
    private val speakingPrompt = "Представьтесь: назовите имя и скажите, где вы живёте"

    @Before
    fun startAsReturningUser() = returningUser(context)

    /**
     * Waiting for the scenario card shows the hub has loaded its content.
     */
    private fun AppDriver.openPractice() {
        click("Практика")
        waitFor("Запись к врачу (дев)")
    }

    @Test
    fun hubListsTheDevPackageAndOpensEachEntry() {
        val app = AppDriver()
        app.openPractice()
        app.waitFor(speakingPrompt)
        // Each card is paired with a text only its screen shows. Back then returns to the hub, and
        // its "Диалоги" header is awaited before the next card.
        for ((card, screen) in listOf(
            "Запись к врачу (дев)" to "Цели разговора",
            speakingPrompt to "Записать ответ",
            "Трудные слова" to "Трудных слов пока нет.",
            "Пробный экзамен" to "Пробная оценка (дев)",
        )) {
            app.click(card)
            app.waitFor(screen)
            app.activity.onBackPressedDispatcher.onBackPressed()
            app.waitFor("Диалоги")
        }
    }

    @Test
    fun scenarioWithKeywordHintsRecordsItsGoals() {
        val app = AppDriver()
        app.openPractice()
        app.click("Запись к врачу (дев)")
        app.click("Подсказки-слова")
        app.click("Начать диалог")
        app.waitFor("Praxis Weber, guten Tag.")
        app.click("Перевод")
        app.waitFor("Практика Вебера, добрый день.")
        // Picking the weak greeting leads to a path where the appointment goal is never met. With
        // one of two goals reached, the attempt is stored as incorrect with partialScore 0.5.
        app.click("Подсказка: спросить, кто это (слабый вариант)")
        app.click("Hallo. Wer ist da?")
        app.waitFor("Donnerstag um 8 Uhr?")
        app.click("Подсказка: подтвердить")
        app.click("Ja, das passt. Danke!")
        app.waitFor("Диалог завершён, но не все цели достигнуты")
        assertTrue(app.shows("✗ Попросить запись") && app.shows("✓ Подтвердить время"))
        runBlocking {
            // The columns are read by index, and moveToFirst relies on the scenario having stored
            // at least one row.
            val row = db.query("SELECT correct, partialScore, context FROM user_attempt WHERE exerciseId = ?", arrayOf(DevPackage.SCENARIO_ID))
                .use { it.moveToFirst(); Triple(it.getInt(0), it.getDouble(1), it.getString(2)) }
            assertEquals(Triple(0, 0.5, "scenario"), row)
            // The scenario attempt counts toward the health topic's mastery.
            assertTrue(db.progressDao().masteryFor("topic", "topic.health")!!.sampleSize > 0)
        }
        app.click("Готово")
        app.waitFor("Диалоги")
    }

    @Test
    fun twoQuickTapsOnAnswersTakeOnlyTheFirst() {
        // The partner's reply gets audio here, to be looked up when it is chosen.
        runBlocking {
            val content = DevPackage.content()
            // Only the "offer" node gets audio, so picking the reply that leads to it starts an
            // audio lookup in the database.
            ContentImporter(db, clock = System::currentTimeMillis).import(content.copy(scenarios = content.scenarios.map { s ->
                s.copy(nodes = s.nodes.map { if (it.key == "offer") it.copy(audioId = "a.dev.die-wohnung") else it })
            }))
        }
        val app = AppDriver()
        app.openPractice()
        app.click("Запись к врачу (дев)")
        app.click("Начать диалог")
        // Database work waits while both taps land, so the first choice's lookup is still running.
        val held = mutableListOf<Runnable>()
        // Every disk-I/O task is queued in held instead of running, so the first tap's lookup
        // cannot finish before the second tap lands.
        ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = synchronized(held) { held += runnable; Unit }
        })
        try {
            app.clickAtOnce("Hallo. Wer ist da?", "Guten Tag. Ich brauche einen Termin.")
        } finally {
            // The real executor is restored first, and then the held tasks run on the I/O executor
            // so the app can continue. Doing this in finally also releases them if a click throws.
            ArchTaskExecutor.getInstance().setDelegate(null)
            synchronized(held) { held.forEach(ArchTaskExecutor.getIOThreadExecutor()::execute) }
        }
        app.click("Ja, das passt. Danke!")
        app.waitFor("Диалог завершён, но не все цели достигнуты")
        // The appointment goal is still unmet, which matches the first, weak answer. The second
        // tap was therefore not taken.
        assertTrue(app.shows("✗ Попросить запись"))
    }

    @Test
    fun speakingRecordsChecksAndSavesAnAnswer() {
        // With RECORD_AUDIO granted, recording starts at once. The last test leaves it out to
        // reach the permission prompt.
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val app = AppDriver()
        app.openPractice()
        app.click(speakingPrompt)
        app.click("Записать ответ")
        app.waitFor("Остановить")
        // Letting 1 200 ms pass gives the recording some length before it is stopped.
        app.idle(1_200)
        app.click("Остановить")
        app.click("Прослушать мою запись")
        assertTrue(app.shows("Ich heiße Anna. Ich wohne in Zürich."))
        // Ticking both checklist items leads to the attempt stored as correct with partialScore
        // 1.0, as read back below.
        app.click("назвать своё имя")
        app.click("сказать, где вы живёте")
        app.click("Сохранить")
        app.waitFor("Ответ сохранён")
        app.waitFor("Мои записи")
        val recording = runBlocking { db.speakingDao().allRecordings() }.single()
        // Recordings go under filesDir/recordings, the folder ProfileTest expects deletion to
        // remove.
        assertTrue(recording.filePath, recording.filePath.startsWith(File(context.filesDir, "recordings").path))
        runBlocking {
            val attempt = db.query("SELECT correct, partialScore FROM user_attempt WHERE exerciseId = 'sp.dev.vorstellen'", null)
                .use { it.moveToFirst(); it.getInt(0) to it.getDouble(1) }
            assertEquals(1 to 1.0, attempt)
            assertTrue(db.progressDao().masteryFor("skill", "speaking")!!.level > 0.5)
        }
        app.click("Удалить запись")
        // Deleting the recording removes both its row and its file, as the next two checks show.
        app.settle { !app.shows("Мои записи") }
        assertEquals(0, runBlocking { db.speakingDao().count() })
        assertFalse(File(recording.filePath).exists())
    }

    @Test
    fun speakingWithoutTheMicrophoneAsksForItFirst() {
        val app = AppDriver()
        app.openPractice()
        app.click(speakingPrompt)
        app.click("Записать ответ")
        app.waitFor("Нужен доступ к микрофону")
        assertTrue(app.shows("Чтобы записать ваш ответ, приложению нужен микрофон."))
        // Without the permission the recording never starts, so the stop button is not shown.
        assertFalse(app.shows("Остановить"))
    }
}
