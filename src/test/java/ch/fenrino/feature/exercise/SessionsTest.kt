/*
 * Runs three practice flows through the UI for a returning user, who is set up before each test.
 * In the first, today's plan is finished, and the test checks that dailyPlanDao counts it as
 * completed and that the home screen shows one session. In the second, a single word's drill runs
 * with the Swiss German variant set, and its Swiss form is shown. In the third, the audio speed
 * picked in settings is preselected in a listening exercise and stored on that attempt. Error
 * records are inserted straight into progressDao so that the words show up under trouble words.
 */
package ch.fenrino.feature.exercise

import ch.fenrino.app.AppDriver
import ch.fenrino.app.answer
import ch.fenrino.app.currentExercise
import ch.fenrino.app.di.AppModule
import ch.fenrino.app.finishSession
import ch.fenrino.app.returningUser
import ch.fenrino.core.content.DevPackage
import ch.fenrino.core.database.entity.ErrorRecordEntity
import ch.fenrino.core.database.importer.ContentImporter
import ch.fenrino.core.datastore.UserSettingsRepository
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = UserSettingsRepository(context)

    @Before
    fun startAsReturningUser() = returningUser(context)

    @Test
    fun dailyPlanFromTodayIsMarkedCompletedWhenFinished() {
        val app = AppDriver()
        // settle waits until the home screen shows today's plan before the start button is tapped.
        app.settle { app.shows("План на сегодня") }
        app.click("Начать занятие")
        val answered = app.finishSession()
        // The expected score has the same number on both sides, so every exercise that
        // finishSession answered must be graded correct.
        app.waitFor("Правильно: ${answered.size} из ${answered.size}")
        // LocalDate.toString gives the ISO year-month-day form, the same date format
        // DailyPlanRepositoryTest passes to the repository.
        assertEquals(1, runBlocking { AppModule.database(context).dailyPlanDao().completedCountForDate(LocalDate.now().toString()) })
        app.click("На главную")
        app.waitFor("Занятий сегодня: 1")
        assertTrue(app.shows("Следующее занятие"))
    }

    @Test
    fun drillRunsExactlyTheWordsExercisesAndShowsTheSwissForm() {
        val db = AppModule.database(context)
        runBlocking {
            settings.setGermanVariant("ch")
            val content = DevPackage.content()
            // Only vocab.de.tisch gets a chVariant; every other item is imported unchanged.
            // Together with the "ch" setting, this is what makes the Swiss-form line appear after
            // the answer.
            ContentImporter(db, clock = { 1L }).import(content.copy(items = content.items.map {
                if (it.id == "vocab.de.tisch") it.copy(chVariant = "s Tischli") else it
            }))
            // An unresolved SPELLING error puts der Tisch on the trouble-words list. The score of
            // 1 of 1 later shows that its drill held exactly one exercise.
            db.progressDao().insertErrorRecord(ErrorRecordEntity("e1", "a1", "SPELLING", "vocab.de.tisch", "der Tich", "der Tisch", null, 1, null))
        }
        val app = AppDriver()
        app.click("Практика")
        app.click("Трудные слова")
        app.waitFor("der Tisch")
        app.click("Тренировать", index = 0)
        app.answer()
        assertTrue(app.shows("В Швейцарии говорят: s Tischli"))
        app.click("Далее")
        app.waitFor("Правильно: 1 из 1")
    }

    @Test
    fun theSpeedChosenInSettingsStartsTheListeningExercise() {
        val progress = AppModule.database(context).progressDao()
        runBlocking {
            progress.insertErrorRecord(ErrorRecordEntity("e1", "a1", "LISTENING", "vocab.de.wohnung", "die Wonung", "die Wohnung", null, 1, null))
        }
        val app = AppDriver()
        app.click("Профиль")
        app.click("Настройки")
        app.click("0.85×")
        // The settings flow is polled until the stored speed is 0.85, so screens opened later read
        // the new value.
        app.settle { runBlocking { settings.settings.first() }.defaultAudioSpeed == 0.85f }
        app.click("Практика")
        app.click("Трудные слова")
        app.click("Тренировать")
        var exercise = app.currentExercise()
        // The drill can start with other exercises for the word, so each one is answered and
        // passed until a listening exercise comes up.
        while (exercise.skill != "listening") {
            app.answer(exercise)
            app.click("Далее")
            val previous = exercise.prompt.getValue("ru")
            // This waits until the old Russian prompt is gone, so currentExercise does not read
            // the previous exercise a second time.
            app.settle { !app.shows(previous) }
            exercise = app.currentExercise()
        }
        assertTrue(app.selected("0.85×") && !app.selected("1.0×"))
        app.answer(exercise)
        // single requires exactly one attempt with this exercise id for the word.
        val attempt = runBlocking { progress.attemptsForItem("vocab.de.wohnung", 10) }.single { it.exerciseId == exercise.id }
        assertEquals(0.85, attempt.speedUsed!!, 1e-6)
    }
}
