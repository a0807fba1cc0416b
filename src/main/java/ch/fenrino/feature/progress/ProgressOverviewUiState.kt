package ch.fenrino.feature.progress

/**
 * The progress overview's state — everything needed to render the picture from the learner's own
 * records.
 */
data class ProgressOverviewUiState(
    val loading: Boolean = true,
    val dayStreak: Int = 0,
    val sessionsToday: Int = 0,
    val sessionsTotal: Int = 0,
    val attemptsTotal: Int = 0,
    /** Percentage, 0..100. */
    val accuracyPercent: Int = 0,
    val learnedWords: Int = 0,
    val drillWords: Int = 0,
    val skills: List<SkillLevelUi> = emptyList(),
)
