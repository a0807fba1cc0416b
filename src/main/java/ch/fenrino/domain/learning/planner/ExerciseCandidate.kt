package ch.fenrino.domain.learning.planner

/**
 * An exercise the caller says is eligible for this session.
 */
data class ExerciseCandidate(
    val id: String,
    val itemId: String?,
    val skill: String,
    val type: String,
    val difficulty: Double,
    val estSeconds: Double = defaultSeconds(type),
) {
    /**
     * Unknown types fall back to 20 seconds; since estSeconds is derived at construction,
     * copy(type = ...) keeps the old estimate.
     */
    companion object {
        /** Default estimated seconds for an exercise type. */
        fun defaultSeconds(type: String): Double = when (type) {
            "article_pick" -> 10.0
            "mcq" -> 14.0
            "true_false" -> 14.0
            "gapfill" -> 28.0
            "typed" -> 28.0
            "dictation" -> 40.0
            "extract_info" -> 40.0
            else -> 20.0
        }
    }
}
