package ch.fenrino.feature.progress.analytics

/** UI state for the learner analytics dashboard. [loaded] gates the shared
 *  loading→empty→content skeleton. */
data class AnalyticsUiState(
    val loaded: Boolean = false,
    val dailyMinutes: List<Double> = emptyList(),
    val facetTrends: List<Analytics.FacetTrend> = emptyList(),
    val listening: Analytics.ListeningReplayStats? = null,
    val speakingMinutes: Int = 0,
    val topics: List<Analytics.TopicScore> = emptyList(),
    val readiness: List<ReadinessPoint> = emptyList(),
)
