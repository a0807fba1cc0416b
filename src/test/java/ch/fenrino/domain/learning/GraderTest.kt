/*
 * Grades answers to dev-package exercises with Grader and checks each result field. These are
 * correctness, rating, the facet the exercise trains, the error category of a miss and the
 * expected text shown back. Typed, listening, multiple-choice and article exercises are each
 * covered.
 */
package ch.fenrino.domain.learning

import ch.fenrino.core.content.DevPackage
import ch.fenrino.core.model.ErrorCategory
import ch.fenrino.core.model.Facet
import ch.fenrino.core.model.Rating
import ch.fenrino.domain.learning.grading.Grader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class GraderTest {
    private val grader = Grader()
    private val exercises = DevPackage.content().exercises.associateBy { it.id }

    @Test
    fun typedAnswersAreNormalisedAndMissesClassified() {
        val tisch = exercises.getValue("ex.dev.typed.tisch")
        // Case and extra spaces are ignored, so this input matches "der Tisch".
        val ok = grader.grade(tisch, "  DER   tisch ")
        assertTrue(ok.correct)
        assertEquals(Rating.GOOD, ok.rating)
        assertEquals(Facet.SPELLING, ok.facet)
        assertNull(ok.errorCategory)

        // A wrong article and a missing article are both classed as ARTICLE, not SPELLING.
        assertEquals(ErrorCategory.ARTICLE, grader.grade(tisch, "die Tisch").errorCategory)
        assertEquals(ErrorCategory.ARTICLE, grader.grade(tisch, "Tisch").errorCategory)
        val miss = grader.grade(tisch, "der Tich")
        assertFalse(miss.correct)
        assertEquals(Rating.AGAIN, miss.rating)
        assertEquals(ErrorCategory.SPELLING, miss.errorCategory)
        assertEquals("der Tisch", miss.expected)

        val listening = exercises.getValue("ex.dev.listen.wohnung")
        // The same kind of typo that is a spelling miss elsewhere is classed as LISTENING when the
        // exercise is a listening one.
        assertEquals(Facet.LISTENING, grader.grade(listening, "die Wohnug").facet)
        assertEquals(ErrorCategory.LISTENING, grader.grade(listening, "die Wohnug").errorCategory)

        // ß and ss count as equal when answers are compared.
        val strasse = tisch.copy(answer = tisch.answer.copy(correct = "die Straße"))
        assertTrue(grader.grade(strasse, "die strasse").correct)
    }

    @Test
    fun choiceKeysAndArticles() {
        val mcq = exercises.getValue("ex.dev.mcq.termin")
        // Option keys match without regard to case. A wrong key reports the correct option's text
        // as expected and no error category.
        assertTrue(grader.grade(mcq, "A").correct)
        val wrong = grader.grade(mcq, "b")
        assertFalse(wrong.correct)
        assertEquals("der Termin", wrong.expected)
        assertEquals(Facet.RECOGNITION, wrong.facet)
        assertNull(wrong.errorCategory)

        val article = exercises.getValue("ex.dev.article.wohnung")
        // Article answers also ignore case.
        assertTrue(grader.grade(article, "Die").correct)
        val miss = grader.grade(article, "der")
        assertEquals(ErrorCategory.ARTICLE, miss.errorCategory)
        assertEquals(Facet.ARTICLE, miss.facet)
    }
}
