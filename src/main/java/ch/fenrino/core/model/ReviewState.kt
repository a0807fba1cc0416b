package ch.fenrino.core.model

/**
 * Per-(item, facet) scheduling state: stability, difficulty, reps plus
 * bookkeeping (lapses, streak, due date, drill flag). Timestamps are epoch millis.
 */
data class ReviewState(
    val itemId: String,
    val facet: Facet,
    val stability: Double = 0.0,
    val difficulty: Double = 0.0,
    val reps: Int = 0,
    val lapses: Int = 0,
    val streak: Int = 0,
    val drillActive: Boolean = false,
    val lastReviewAtMillis: Long? = null,
    val dueAtMillis: Long? = null
) {
    /**
     * Depends only on reps, so a state built with all defaults counts as new.
     */
    val isNew: Boolean get() = reps == 0
}
