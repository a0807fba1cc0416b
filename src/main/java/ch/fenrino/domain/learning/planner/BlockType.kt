package ch.fenrino.domain.learning.planner

/** A block's task-format bucket. */
enum class BlockType {
    WARMUP_REVIEW,      // reviews + warmup
    VOCAB_ARTICLES,     // vocabulary / articles / spelling
    LISTENING,          // listening exercises
    GRAMMAR,            // grammar
    ERROR_REVIEW;       // error review

    /** Does this bucket accept a candidate by skill? (WARMUP/ERROR_REVIEW take any candidate) */
    fun accepts(c: ExerciseCandidate): Boolean = when (this) {
        WARMUP_REVIEW, ERROR_REVIEW -> true
        // Skill match is exact and case-sensitive, so "Vocabulary" or an unlisted skill fits only
        // the warmup and error-review buckets.
        VOCAB_ARTICLES -> c.skill in setOf("vocabulary", "articles", "spelling")
        LISTENING -> c.skill == "listening"
        GRAMMAR -> c.skill == "grammar"
    }
}
