/*
 * Runs a whole lesson from the course map through AppDriver and then reads back what the answers
 * left in the database. Onboarding is marked done and the first lessons are unlocked before the
 * app starts. The lesson's five exercises get a right answer, a wrong article, a default answer, a
 * listening answer with two replays at 0.85× speed, and a misspelling typed partly with the umlaut
 * key. The last block checks the attempts, the unresolved errors, the review states and the
 * mastery rows that this run produces through progressDao.
 */
package ch.fenrino.feature.exercise

import ch.fenrino.app.AppDriver
import ch.fenrino.app.answer
import ch.fenrino.app.currentExercise
import ch.fenrino.app.di.AppModule
import ch.fenrino.app.unlockFirstLessons
import ch.fenrino.core.datastore.UserSettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LessonTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun lessonFromTheCourseMapGradesAndRecordsEveryAnswer() {
        // The setting and the unlock are both written before AppDriver is created, so the app
        // already sees them when it starts.
        runBlocking { UserSettingsRepository(context).setOnboardingCompleted() }
        val db = AppModule.database(context)
        db.unlockFirstLessons()
        val app = AppDriver()
        app.click("Курс")
        app.waitFor("Выученных слов: нужно 80, сейчас 15")
        app.click("Первые слова: жильё и записи")

        app.answer(answer = "die")
        app.click("Далее")
        // The id is checked before answering, and the wrong article "der" produces the feedback
        // checked next and the ARTICLE error read back at the end.
        app.answer(app.currentExercise().also { assertEquals("ex.dev.article.formular", it.id) }, "der")
        assertTrue(app.shows("Неверно") && app.shows("Правильный ответ: das") && app.shows("Formular — средний род"))
        app.click("Далее")
        app.answer()
        app.click("Далее")

        // The listening exercise: replays are counted and the chosen speed is used.
        app.currentExercise()
        // The two replays and the 0.85× choice are what the stored attempt records later as
        // replaysUsed = 2 and speedUsed = 0.85.
        app.click("Ещё раз")
        app.click("Ещё раз")
        app.click("0.85×")
        app.answer()
        assertTrue(app.shows("Вы слышали: die Wohnung"))
        app.click("Далее")

        // The umlaut keys type into the answer.
        app.currentExercise()
        // Typing "die T" and then the ü key leaves "die Tü" as the answer; graded against "der
        // Tisch", it becomes the SPELLING error listed below.
        app.type("die T")
        app.click("ü")
        app.click("Ответить")
        app.waitFor("Правильный ответ: der Tisch")
        app.click("Далее")
        // The wrong article and the misspelling are the two misses, leaving 3 of 5 correct.
        app.waitFor("Правильно: 3 из 5")

        val progress = db.progressDao()
        runBlocking {
            val attempts = progress.attemptsForItem("vocab.de.wohnung", 10)
            // Two of the lesson's exercises target vocab.de.wohnung: the listening one and one
            // other.
            assertEquals(2, attempts.size)
            val listening = attempts.first { it.exerciseId == "ex.dev.listen.wohnung" }
            assertEquals(listOf<Any?>("lesson", true, 2), listOf(listening.context, listening.correct, listening.replaysUsed))
            assertEquals(0.85, listening.speedUsed!!, 1e-6)
            // The expected order puts the later spelling error before the earlier article error.
            assertEquals(listOf("die Tü" to "SPELLING", "der" to "ARTICLE"), progress.unresolvedErrors(10).map { it.wrong to it.category })
            assertEquals(1, progress.reviewState("vocab.de.tisch", "SPELLING")!!.reps)
            // A correct listening answer moves that item's next review past the current wall-clock
            // time.
            assertTrue(progress.reviewState("vocab.de.wohnung", "LISTENING")!!.dueAtMillis!! > System.currentTimeMillis())
            assertEquals(setOf("articles", "vocabulary", "listening", "spelling"), progress.masteryBySubject("skill").map { it.subjectId }.toSet())
            assertEquals(listOf("topic.housing"), progress.masteryBySubject("topic").map { it.subjectId })
        }
    }
}
