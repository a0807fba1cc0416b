package ch.fenrino.feature.exercise

import ch.fenrino.domain.learning.grading.GradeResult

/** Per-exercise feedback after submitting an answer. */
data class Feedback(
    val result: GradeResult,
    val givenAnswer: String,
    val explanationRu: String?,
    val transcriptDe: String?,
    val chVariant: String? = null,
)
