/*
 * Drives the mock exam through the app's screens with AppDriver, as a returning user, against the
 * same database the app opens. The intro lists the dev profile's sections, and starting stores an
 * open attempt. Listening replays and section time are limited. Finishing shows readiness and
 * stores the section and readiness results. Labels are the app's Russian UI texts.
 */
package ch.fenrino.feature.exam

import ch.fenrino.app.AppDriver
import ch.fenrino.app.returningUser
import ch.fenrino.app.currentExercise
import ch.fenrino.app.di.AppModule
import ch.fenrino.app.submit
import ch.fenrino.app.wrongAnswer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ExamTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The database built by AppModule, opened here to read what the screens write.
     */
    private val db = AppModule.database(context)
    private val exams = db.examDao()

    @Before
    fun startAsReturningUser() = returningUser(context)

    /**
     * Goes from the practice tab to the mock exam and waits for the dev profile's title.
     */
    private fun AppDriver.openExam() {
        click("Практика")
        click("Пробный экзамен")
        waitFor("Пробная оценка (дев)")
    }

    @Test
    fun introShowsTheProfileAndStartStoresAnOpenAttempt() {
        val app = AppDriver()
        app.openExam()
        // The screen texts are passed as the failure message, so a mismatch shows what was on
        // screen.
        assertTrue(app.texts().toString(), app.shows("Это тренировочная оценка, не официальный результат.") &&
            app.shows("Понимание на слух") && app.shows("Аудирование: 1 заданий, 2 мин") &&
            app.shows("Слова и письмо") && app.shows("Артикли: 6 заданий, 5 мин") && app.shows("Время на каждую часть ограничено"))
        app.click("Начать (7 заданий)")
        app.waitFor("Аудирование · задание 1 из 1")
        // Starting alone writes the attempt: the profile id is set and finishedAtMillis is still
        // null.
        val attempt = db.query("SELECT examProfileId, finishedAtMillis FROM mock_exam_attempt", null)
            .use { it.moveToFirst(); it.getString(0) to it.isNull(1) }
        assertEquals("fide.dev.practice" to true, attempt)
    }

    /** The exam's clock is Robolectric's here, so the test can let two minutes pass at once. */
    @Test
    @Config(instrumentedPackages = ["ch.fenrino.feature.exam"])
    fun replaysAreLimitedAndASectionEndsWhenItsTimeRunsOut() {
        val app = AppDriver()
        app.openExam()
        app.click("Начать (7 заданий)")
        // The listening task allows one replay. The label counts down, and the button is disabled
        // at zero.
        app.waitFor("Повторов осталось: 1")
        // Either reading is accepted, because the first second of the two-minute section may
        // already have passed.
        assertTrue(app.shows("2:00") || app.shows("1:59"))
        app.click("Повторов осталось: 1")
        app.settle { app.shows("Повторов осталось: 0") }
        assertFalse(app.enabled("Повторов осталось: 0"))

        // 121 seconds go past the listening section's two minutes, so the exam moves on to the
        // articles section by itself. Its five-minute timer then shows a time starting with 4:5.
        ShadowLooper.idleMainLooper(121, java.util.concurrent.TimeUnit.SECONDS)
        app.waitFor("Артикли · задание 1 из 6")
        assertTrue(app.texts().toString(), app.shows("4:5"))
    }

    @Test
    fun finishingShowsReadinessAndStoresTheResults() {
        val app = AppDriver()
        app.openExam()
        app.click("Начать (7 заданий)")
        // The first three non-listening tasks get a wrong answer. The listening task is always
        // answered correctly, because the skill check runs before the decrement.
        var wrong = 3
        while (!app.shows("Результаты")) {
            app.settle { app.shows("· задание") || app.shows("Результаты") }
            if (app.shows("Результаты")) break
            val exercise = app.currentExercise()
            val line = app.texts().first { it.contains("· задание") }
            app.submit(exercise, if (exercise.skill != "listening" && wrong-- > 0) wrongAnswer(exercise) else exercise.answer.correct)
            // Waits until the task line changes or the results appear before the next round.
            app.settle { app.shows("Результаты") || !app.shows(line) }
        }
        // Listening at 1 of 1 is too few items to judge. Articles at 3 of 6 is a 0.5 share, which
        // is borderline.
        assertTrue(app.texts().toString(), app.shows("недостаточно данных для оценки") && app.shows("на границе уровня A1") &&
            app.shows("Аудирование: 1 из 1") && app.shows("Артикли: 3 из 6") && app.shows("Что мешает:"))
        val attempt = runBlocking { exams.latestFinishedAttempt() }!!
        // The stored JSON holds the articles count of 3 and both bands.
        assertTrue(attempt.sectionResultsJson!!, attempt.sectionResultsJson!!.contains("\"correct\":3"))
        assertTrue(attempt.readinessJson!!, attempt.readinessJson!!.contains("BORDERLINE") && attempt.readinessJson!!.contains("INSUFFICIENT_DATA"))
        // Closing the results leads on to the detailed progress statistics, where the exam
        // readiness section must appear.
        app.click("Готово")
        app.click("Прогресс")
        app.click("Подробная статистика")
        app.waitFor("Готовность к экзамену")
    }
}
