package ch.fenrino.feature.scenario

/** How much guidance the learner is given: full phrases or only keyword hints. */
enum class GuidanceLevel {
    /**
     * Declaration order sets ordinal and compareTo, so reordering changes both.
     */
    FULL_PHRASES,
    KEYWORD_HINTS,
}
