package ch.fenrino.domain.learning.grading

import ch.fenrino.core.model.ErrorCategory
import ch.fenrino.core.model.Facet
import ch.fenrino.core.model.Rating

/** Outcome of grading one answer. */
data class GradeResult(
    val correct: Boolean,
    val expected: String,     // the correct answer text
    val rating: Rating,       // GOOD on success, AGAIN on a miss
    val facet: Facet,
    val errorCategory: ErrorCategory?, // taxonomy tag (null when correct)
)
