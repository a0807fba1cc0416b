package ch.fenrino.domain.learning.grading

import ch.fenrino.core.content.model.ExerciseSpec
import ch.fenrino.core.content.model.ExerciseType
import ch.fenrino.core.model.ErrorCategory
import ch.fenrino.core.model.Facet
import ch.fenrino.core.model.Rating

/**
 * Pure, deterministic grading. No I/O, no framework — fast to test.
 *
 * Matching is tolerant of surface noise (case, surrounding and collapsed whitespace)
 * and treats `ß` as `ss`.
 * Wrong answers come with a best-guess [ErrorCategory]: if the learner lost the
 * article gender but got the noun right they made an article error, not a spelling
 * one — and the taxonomy is what makes that diagnosable rather than a flat
 * "incorrect".
 */
class Grader {

    fun grade(exercise: ExerciseSpec, rawAnswer: String): GradeResult {
        val answer = normalize(rawAnswer)
        val facet = facetFor(exercise)
        return when (exercise.type) {
            ExerciseType.MCQ,
            ExerciseType.TRUE_FALSE -> {
                // The choice key is compared as stored in the answer, without normalizing it.
                val correct = answer.equals(exercise.answer.correct, ignoreCase = true)
                // Shows the first text value of the matching option; if no option has that key,
                // the key itself is shown.
                val expectedText = exercise.options
                    .firstOrNull { it.key == exercise.answer.correct }
                    ?.text?.values?.firstOrNull() ?: exercise.answer.correct
                GradeResult(correct, expectedText, rating(correct), facet, null)
            }
            ExerciseType.ARTICLE_PICK -> {
                val correct = answer.equals(exercise.answer.correct, ignoreCase = true)
                GradeResult(
                    correct, exercise.answer.correct, rating(correct), Facet.ARTICLE,
                    if (correct) null else ErrorCategory.ARTICLE,
                )
            }
            else -> gradeTyped(exercise, answer, facet)
        }
    }

    private fun gradeTyped(exercise: ExerciseSpec, answer: String, facet: Facet): GradeResult {
        val primary = normalize(exercise.answer.correct)
        val accepted = (listOf(primary) + exercise.answer.accepted.map(::normalize))
        // Both sides are already normalized, so "Die  Straße" and "die strasse" match; ignoring
        // case covers what normalize leaves.
        val correct = accepted.any { it.equals(answer, ignoreCase = true) }
        val category = if (correct) null else classifyTypedMiss(primary, answer, exercise)
        // Reports the raw correct text, not the normalized one, so the learner sees the original
        // spelling with ß.
        return GradeResult(correct, exercise.answer.correct, rating(correct), facet, category)
    }

    /**
     * Decide which flavour of miss this is by comparing against the primary answer:
     * a correct noun with the wrong article is an ARTICLE error; anything else
     * defaults per skill to SPELLING / LISTENING.
     */
    private fun classifyTypedMiss(
        expected: String,
        answer: String,
        exercise: ExerciseSpec,
    ): ErrorCategory {
        // Only the primary answer is used here; a miss close to an accepted alternative still
        // falls through to SPELLING or LISTENING.
        val exp = splitArticleNoun(expected)
        if (exp != null) {
            val given = splitArticleNoun(answer)
            // Against "die Katze", both "Katze" and "der Katze" count as ARTICLE errors, while
            // "die Katz" is SPELLING.
            return when {
                // Typed the noun without any article at all.
                given == null && answer.equals(exp.second, ignoreCase = true) -> ErrorCategory.ARTICLE
                // Noun right, article wrong.
                given != null &&
                    given.first.equals(exp.first, ignoreCase = true).not() &&
                    given.second.equals(exp.second, ignoreCase = true) -> ErrorCategory.ARTICLE
                else -> spellingOrListening(exercise)
            }
        }
        return spellingOrListening(exercise)
    }

    private fun spellingOrListening(exercise: ExerciseSpec): ErrorCategory =
        if (exercise.skill == "listening") ErrorCategory.LISTENING else ErrorCategory.SPELLING

    /** Which memory facet the attempt trains, inferred from exercise type + skill tag. */
    private fun facetFor(exercise: ExerciseSpec): Facet = when {
        // Order matters: a skill tag wins over the MCQ/TRUE_FALSE check, so a listening
        // multiple-choice item trains LISTENING, not RECOGNITION.
        exercise.type == ExerciseType.ARTICLE_PICK -> Facet.ARTICLE
        exercise.skill == "listening" -> Facet.LISTENING
        exercise.skill == "articles" -> Facet.ARTICLE
        exercise.skill == "spelling" -> Facet.SPELLING
        exercise.type == ExerciseType.MCQ || exercise.type == ExerciseType.TRUE_FALSE -> Facet.RECOGNITION
        else -> Facet.RECALL
    }

    private fun rating(correct: Boolean) = if (correct) Rating.GOOD else Rating.AGAIN

    /** Trim, collapse whitespace and replace ß with ss. Case is left as is;
     *  comparisons ignore it. */
    private fun normalize(s: String): String =
        s.trim().replace(WHITESPACE, " ").replace("ß", "ss", ignoreCase = false)

    /** Split "der Hund" into ("der", "Hund") when it starts with an article. */
    private fun splitArticleNoun(s: String): Pair<String, String>? {
        // Splitting on one space works because normalize has already collapsed whitespace; limit 2
        // keeps a multi-word remainder as the noun. Example: "die Katze" gives ("die", "Katze").
        val parts = s.split(" ", limit = 2)
        if (parts.size != 2) return null
        val article = parts[0].lowercase()
        return if (article in ARTICLES) Pair(article, parts[1]) else null
    }

    private companion object {
        val WHITESPACE = Regex("\\s+")
        val ARTICLES = setOf("der", "die", "das", "ein", "eine")
    }
}
