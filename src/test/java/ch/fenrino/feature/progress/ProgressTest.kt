/*
 * Tests the progress and practice screens for a returning user, with the dev content imported
 * before each test. The screens covered are the overview after a session, the mistake notebook and
 * its drill, the trouble words with their gender colours and drills, a word entering drill mode,
 * and the detailed statistics. The helpers build attempt and error rows stamped with the current
 * time, which tests insert through progressDao before the app starts. Screen values are read from
 * texts(). There a number sits just before its label on the overview and just after its label on
 * the statistics screen.
 */
package ch.fenrino.feature.progress

import ch.fenrino.app.AppDriver
import ch.fenrino.app.answer
import ch.fenrino.app.currentExercise
import ch.fenrino.app.di.AppModule
import ch.fenrino.app.finishSession
import ch.fenrino.app.returningUser
import ch.fenrino.app.wrongAnswer
import ch.fenrino.core.content.DevPackage
import ch.fenrino.core.database.entity.ErrorRecordEntity
import ch.fenrino.core.database.entity.MockExamAttemptEntity
import ch.fenrino.core.database.entity.ReviewStateEntity
import ch.fenrino.core.database.entity.SpeakingRecordingEntity
import ch.fenrino.core.database.entity.UserAttemptEntity
import ch.fenrino.core.database.importer.ContentImporter
import ch.fenrino.core.designsystem.GenderColors
import ch.fenrino.domain.learning.srs.ReviewScheduler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProgressTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = AppModule.database(context)
    private val progress = db.progressDao()

    @Before
    fun returningUserWithContent() = runBlocking {
        returningUser(context)
        ContentImporter(db, clock = { 1L }).import(DevPackage.content())
    }

    /**
     * The exercise id is "ex." plus the id, and each attempt takes 60 000 ms, one minute. The
     * twelve attempts in analyticsShowsWhatWasRecorded therefore add up to the 12 minutes shown
     * for the week.
     */
    private fun attempt(id: String, itemId: String?, facet: String, correct: Boolean, replays: Int? = null) = UserAttemptEntity(
        id, System.currentTimeMillis(), "ex.$id", itemId, facet, "lesson", "{}", correct, null, 60_000, replays, null, null,
    )

    /**
     * The attempt id is the same as the error id, and the record is stamped with the current time.
     */
    private fun error(id: String, itemId: String, category: String, wrong: String, right: String, explanation: String?) =
        ErrorRecordEntity(id, id, category, itemId, wrong, right, explanation, System.currentTimeMillis(), null)

    @Test
    fun overviewShowsTheSessionJustFinished() {
        val app = AppDriver()
        app.settle { app.shows("План на сегодня") }
        app.click("Начать занятие")
        val first = app.currentExercise()
        // Only the first answer is wrong, so accuracy is rest / (rest + 1). For example, 4 right
        // after 1 wrong gives round(400 / 5) = 80%.
        app.answer(first, wrongAnswer(first))
        app.click("Далее")
        val rest = app.finishSession()
        app.click("На главную")
        app.click("Прогресс")
        val learned = runBlocking { progress.learnedItemCount() }
        val accuracy = Math.round(rest.size * 100.0 / (rest.size + 1)).toInt()
        app.waitFor("$accuracy%")
        val texts = app.texts()
        // On the overview each number comes just before its label, so the element before the label
        // is its value.
        assertEquals("1", texts[texts.indexOf("Занятий сегодня") - 1])
        assertEquals("1", texts[texts.indexOf("Всего занятий") - 1])
        assertEquals("$learned", texts[texts.indexOf("Выучено слов") - 1])
        // The level line must read either pre-A1 or A1 with a sub-level digit, followed by a
        // percentage.
        assertTrue(texts.toString(), texts.any { it.matches(Regex("(pre-A1|A1\\.\\d) · \\d+%")) } && app.shows("Навыки"))
    }

    @Test
    fun notebookGroupsMistakesAndItsDrillResolvesThem() {
        runBlocking {
            // Both errors belong to Formular, one under ARTICLE and one under SPELLING. The drill
            // started from the article group covers both of its exercises, and afterwards no error
            // is left unresolved.
            progress.insertErrorRecord(error("e1", "vocab.de.formular", "ARTICLE", "der", "das", "Formular — средний род: das Formular."))
            progress.insertErrorRecord(error("e2", "vocab.de.formular", "SPELLING", "das Formlar", "das Formular", null))
        }
        val app = AppDriver()
        app.click("Прогресс")
        app.click("Артикль")
        app.waitFor("Ваш ответ: der")
        assertTrue(app.shows("Правильно: das") && app.shows("Formular — средний род: das Formular."))
        app.click("Тренировать")
        assertEquals(setOf("ex.dev.article.formular", "ex.dev.typed.formular"), app.finishSession().toSet())
        assertEquals(emptyList<ErrorRecordEntity>(), runBlocking { progress.unresolvedErrors(10) })
        app.click("На главную")
        app.waitFor("Ошибок пока нет — так держать!")
    }

    @Test
    fun troubleWordsAreColouredByGenderAndDrilledOneOrAll() {
        runBlocking {
            // Wohnung and Tisch must show in the feminine and masculine colours. Tisch has two
            // spelling errors but is expected to drill through one typed exercise.
            progress.insertErrorRecord(error("e1", "vocab.de.wohnung", "ARTICLE", "der", "die", null))
            progress.insertErrorRecord(error("e2", "vocab.de.tisch", "SPELLING", "der Tich", "der Tisch", null))
            progress.insertErrorRecord(error("e3", "vocab.de.tisch", "SPELLING", "der Tisc", "der Tisch", null))
        }
        val app = AppDriver()
        app.click("Практика")
        app.click("Трудные слова")
        app.waitFor("die Wohnung")
        assertEquals(GenderColors.feminine, app.textColor("die Wohnung"))
        assertEquals(GenderColors.masculine, app.textColor("der Tisch"))
        app.click("Тренировать")
        assertEquals(listOf("ex.dev.typed.tisch"), app.finishSession())
        app.click("На главную")
        // Training all words runs both of Wohnung's exercises and Tisch's one.
        app.click("Тренировать все")
        assertEquals(setOf("ex.dev.article.wohnung", "ex.dev.listen.wohnung", "ex.dev.typed.tisch"), app.finishSession().toSet())
    }

    @Test
    fun aWordThatEntersDrillModeIsCountedAndShowsItsStreakAfterTheDrill() {
        runBlocking {
            // The lapses are one below DRILL_ENTRY_LAPSES, so one more wrong answer reaches the
            // threshold. A due time of 1 makes the word due at once.
            progress.upsertReviewState(ReviewStateEntity("vocab.de.tisch", "SPELLING", 2.0, 5.0, 4,
                ReviewScheduler.DRILL_ENTRY_LAPSES - 1, lastReviewAtMillis = 1, dueAtMillis = 1))
            progress.insertErrorRecord(error("e1", "vocab.de.tisch", "SPELLING", "der Tich", "der Tisch", null))
        }
        val app = AppDriver()
        app.click("Практика")
        app.click("Трудные слова")
        app.waitFor("der Tisch")
        // Before the failing answer the word has no streak label.
        assertFalse(app.shows("серия верных"))
        app.click("Тренировать")
        val exercise = app.currentExercise()
        app.answer(exercise, wrongAnswer(exercise))
        app.click("Далее")
        app.click("На главную")
        // Once the word is in drill mode it shows a streak that starts at 0.
        app.waitFor("серия верных: 0")
        app.click("Прогресс")
        app.waitFor("Слов на тренировке")
        val texts = app.texts()
        assertEquals("1", texts[texts.indexOf("Слов на тренировке") - 1])
    }

    @Test
    fun analyticsShowsWhatWasRecorded() {
        runBlocking {
            // Ten article attempts, of which it < 8 makes the first eight correct: 80%. The two
            // listening attempts give 50%: the one with 0 replays is right (100% first time) and
            // the one with 2 replays is wrong (0% after a replay).
            repeat(10) { progress.insertAttempt(attempt("a$it", "vocab.de.tisch", "ARTICLE", correct = it < 8)) }
            progress.insertAttempt(attempt("l1", "vocab.de.wohnung", "LISTENING", correct = true, replays = 0))
            progress.insertAttempt(attempt("l2", "vocab.de.wohnung", "LISTENING", correct = false, replays = 2))
            // 150 000 ms is 2.5 minutes of recording, which the statistics show as 2 minutes.
            db.speakingDao().insert(SpeakingRecordingEntity("r1", 1, "sp.dev.vorstellen", "/tmp/r1.m4a", 150_000, null, null))
            // The exam row's times of 1 and 2 set the date label checked at the end.
            db.examDao().upsertAttempt(MockExamAttemptEntity("x1", "fide.dev.practice", "assessment", 1, 2, "[]",
                """[{"groupId":"oral_comprehension","band":"BORDERLINE","obstacles":[]}]"""))
        }
        val app = AppDriver()
        app.click("Прогресс")
        app.click("Подробная статистика")
        // The weekly time is 12 attempts × 60 000 ms, which is 12 minutes.
        app.waitFor("За неделю: 12 мин")
        val texts = app.texts()
        assertEquals("80%", texts[texts.indexOf("Артикли") + 1])
        assertEquals("50%", texts[texts.indexOf("Аудирование") + 1])
        assertTrue(texts.toString(), app.shows("С первого раза: 100% (1)") && app.shows("После повтора: 0% (1)"))
        assertTrue(app.shows("Записано минут: 2"))
        // The housing topic is expected to count both words: 8 + 1 correct of 12 attempts is 75%.
        assertEquals("75%", texts[texts.indexOf("Жильё") + 1])
        assertTrue(texts.toString(), texts.any { it.startsWith("1 янв. —") })
    }
}
