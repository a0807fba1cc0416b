/*
 * Launches the whole app through AppDriver and follows the start paths a user can take. These are
 * onboarding from zero, manual self-assessment, the placement test, and a returning user starting
 * today's plan. Each test then checks what was stored, in the settings store or in the database
 * reached through AppModule.database. The settings are cleared before every test because they
 * outlive each test's application.
 */
package ch.fenrino.app

import ch.fenrino.app.di.AppModule
import ch.fenrino.core.content.DevPackage
import ch.fenrino.core.database.entity.ReviewStateEntity
import ch.fenrino.core.datastore.UserSettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Under the Robolectric runner each test gets its own application, and AppDriver starts
 * MainActivity inside it.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The same application context opens the settings repository and the database that the app
     * uses.
     */
    private val context = RuntimeEnvironment.getApplication()

    /** The settings store is a process-wide singleton that outlives each test's application. */
    @Before
    fun freshSettings() = runBlocking { UserSettingsRepository(context).clear() }

    /**
     * The waits between clicks are needed because "Далее" appears on two steps. Waiting for "Минут
     * в день: 20" and "fide" makes sure each click lands on the next screen rather than repeating
     * on the same one.
     */
    private fun AppDriver.toStartMode() {
        waitFor("Добро пожаловать в Fenrino")
        click("Начать")
        waitFor("Ваша цель")
        click("20")
        waitFor("Минут в день: 20")
        click("Далее")
        waitFor("fide")
        click("Далее")
        waitFor("С чего начнём?")
    }

    @Test
    fun newUserGoesThroughOnboardingFromZeroToToday() {
        val app = AppDriver()
        app.toStartMode()
        app.click("С нуля")
        app.waitFor("Привет! Продолжим немецкий?")
        // The dev package installed at first start has 6 words. The chosen 20 minutes must also be
        // saved in the settings.
        app.waitFor("Слов в курсе: 6")
        assertEquals(20, runBlocking { UserSettingsRepository(context).settings.first().dailyMinutes })
    }

    @Test
    fun manualSelfAssessmentStoresMasteryPriors() {
        val app = AppDriver()
        app.toStartMode()
        app.click("Оценить самому")
        app.waitFor("Что вы уже умеете?")
        // "Уверенно" is the first skill's option, and index 1 of "Немного" is the second skill's.
        // The assertion below expects these to be stored as 0.70 and 0.40, and every untouched
        // skill as 0.05.
        app.click("Уверенно", index = 0)
        app.click("Немного", index = 1)
        app.click("Готово")
        app.waitFor("Привет! Продолжим немецкий?")
        val db = AppModule.database(context)
        val mastery = runBlocking { db.progressDao().masteryBySubject("skill") }.associate { it.subjectId to it.level }
        assertEquals(mapOf("vocabulary" to 0.70, "articles" to 0.40, "listening" to 0.05, "reading" to 0.05, "grammar" to 0.05, "spelling" to 0.05), mastery)
        // moveToFirst must come before getString, otherwise the cursor is not positioned on a row.
        assertEquals("A1", runBlocking { db.query("SELECT targetLevel FROM user_profile", null).use { it.moveToFirst(); it.getString(0) } })
    }

    @Test
    fun placementAsksInstalledExercisesAndShowsItsResult() {
        val app = AppDriver()
        app.toStartMode()
        app.click("Тест на уровень")
        app.waitFor("Вопрос 1")
        // Each pass answers one question by its visible prompt. The settle then waits for the next
        // question number or the result, so a question is never counted twice.
        var asked = 0
        while (!app.shows("Ваш результат")) {
            app.waitFor("Вопрос")
            asked++
            when {
                app.shows("Выберите артикль") -> app.click("das")
                app.shows("Как сказать") -> app.click("der Termin")
                else -> { app.type("der Tisch"); app.click("Ответить") }
            }
            app.settle { app.shows("Вопрос ${asked + 1}") || app.shows("Ваш результат") }
        }
        // The placement is expected to ask 7 questions before it shows the result.
        assertEquals(7, asked)
        assertTrue(app.shows("Артикли") && app.shows("Словарный запас") && app.shows("вопросов: 2"))
        app.click("Начать обучение")
        app.waitFor("Привет! Продолжим немецкий?")
        val stored = runBlocking { AppModule.database(context).progressDao().latestPlacementResult() }!!
        // The stored JSON is passed as the assertion message, so a failure prints it.
        assertTrue(stored.skillEstimatesJson, stored.skillEstimatesJson.contains("\"articles\""))
    }

    @Test
    fun returningUserSeesTodayAndStartsThePlanWithoutReimporting() {
        // With onboarding marked complete, the app opens directly on the today screen.
        runBlocking { UserSettingsRepository(context).setOnboardingCompleted() }
        val db = AppModule.database(context)
        runBlocking {
            // A review state with dueAtMillis 1 is long past due, which is why the today screen
            // must show "К повторению: 1".
            db.progressDao().upsertReviewState(ReviewStateEntity("vocab.de.tisch", "SPELLING", 1.0, 5.0, 1, 0, lastReviewAtMillis = 0, dueAtMillis = 1))
        }
        val first = AppDriver()
        first.waitFor("Слов в курсе: 6")
        first.waitFor("К повторению: 1")
        // The button is clicked only once it is enabled, so the click is not lost while the plan
        // is still loading.
        first.settle { first.shows("План на сегодня") && first.enabled("Начать занятие") }
        // The install time is read before the session starts. The second launch must keep it
        // unchanged, which shows the package was not imported again.
        val installedAt = runBlocking { db.contentDao().packageById(DevPackage.PACKAGE_ID)!!.installedAtMillis }
        first.click("Начать занятие")
        val prompts = DevPackage.content().exercises.map { it.prompt.getValue("ru") }
        first.settle { prompts.any(first::shows) }
        // The first activity is fully torn down before a second AppDriver launches a new one.
        first.controller.pause().stop().destroy()

        val second = AppDriver()
        second.waitFor("Слов в курсе: 6")
        assertEquals(installedAt, runBlocking { db.contentDao().packageById(DevPackage.PACKAGE_ID)!!.installedAtMillis })
    }
}
