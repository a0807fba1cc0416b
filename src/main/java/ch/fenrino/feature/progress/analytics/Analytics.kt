package ch.fenrino.feature.progress.analytics

import ch.fenrino.core.database.dao.AttemptStat

/**
 * Pure, deterministic learning analytics, derived only from recorded attempts. Views join
 * raw [AttemptStat]s against the curriculum themselves (e.g. itemId → topicId, as
 * [topicScores]).
 */
object Analytics {
    const val DAY_MS = 86_400_000L
    private const val WEEK_MS = 7 * DAY_MS
    const val TREND_WEEKS = 6

    /** A facet's overall accuracy alongside its weekly trend ([weekly] oldest→newest,
     *  `NaN` where a facet wasn't practised that week). */
    data class FacetTrend(
        val facet: String,
        val attempts: Int,
        val accuracyPercent: Int,
        val weekly: List<Double>,
    )

    /** Replay-aware listening accuracy: first-try (0 replays) vs after replaying. */
    data class ListeningReplayStats(
        val firstTryPercent: Int,
        val firstTryCount: Int,
        val withReplayPercent: Int,
        val withReplayCount: Int,
    )

    /** A topic's aggregated accuracy, looked up through [topicScores]' [topicByItem] map. */
    data class TopicScore(val topicId: String, val attempts: Int, val accuracyPercent: Int)

    /**
     * Study minutes per day over the last [days] days, oldest→newest (zero-filled), for a
     * trend line. Each attempt contributes its recorded response time, capped at 2 minutes.
     */
    fun dailyMinutes(attempts: List<AttemptStat>, nowMillis: Long, days: Int = 14): List<Double> {
        /**
         * A negative days throws when the array is created; 0 gives an empty list.
         */
        val start = dayStart(nowMillis) - (days - 1) * DAY_MS
        val totals = DoubleArray(days)
        for (attempt in attempts) {
            // Both values are whole-day boundaries, so the division is exact. Days before the
            // window give negative indexes, and days after today give indexes past the end; both
            // are skipped.
            val index = ((dayStart(attempt.atMillis) - start) / DAY_MS).toInt()
            if (index in 0 until days) {
                // For example, a 300_000 ms response counts as 2.0 minutes.
                totals[index] += attempt.responseMs.coerceAtMost(120_000) / 60_000.0
            }
        }
        return totals.toList()
    }

    /**
     * One [FacetTrend] per facet that has any attempts, split into [TREND_WEEKS] weeks whose last
     * one ends with [nowMillis]'s day (most recent last). The headline accuracy spans all of the
     * facet's attempts.
     */
    fun facetTrends(attempts: List<AttemptStat>, nowMillis: Long): List<FacetTrend> {
        // Six weeks span 42 days. The window starts 41 days before today's start, so the last week
        // ends at the end of today.
        val windowStart = dayStart(nowMillis) - (TREND_WEEKS * WEEK_MS - DAY_MS)
        return attempts.filter { it.facet != null }.groupBy { it.facet!! }.map { (facet, group) ->
            val weekly = (0 until TREND_WEEKS).map { index ->
                val weekStart = windowStart + index * WEEK_MS
                val inWeek = group.filter { it.atMillis in weekStart until weekStart + WEEK_MS }
                // An empty week is NaN, not 0, so it reads as "no data" rather than 0% accuracy.
                if (inWeek.isEmpty()) Double.NaN else inWeek.count { it.correct }.toDouble() / inWeek.size
            }
            FacetTrend(facet, group.size, accuracyPercent(group), weekly)
        }.sortedByDescending { it.attempts }
    }

    /**
     * Listening accuracy first-try vs after-replay, or `null` unless a listening attempt
     * recorded the replays it used ([AttemptStat.replaysUsed] null otherwise).
     */
    fun listeningReplayStats(attempts: List<AttemptStat>): ListeningReplayStats? {
        val listening = attempts.filter { it.facet == "LISTENING" && it.replaysUsed != null }
        if (listening.isEmpty()) return null
        // The filter above leaves no null, so the fallback never applies. A count of 0 or below
        // counts as first-try.
        val (firstTry, withReplay) = listening.partition { (it.replaysUsed ?: 0) <= 0 }
        return ListeningReplayStats(
            firstTryPercent = accuracyPercent(firstTry),
            firstTryCount = firstTry.size,
            withReplayPercent = accuracyPercent(withReplay),
            withReplayCount = withReplay.size,
        )
    }

    /**
     * Per-topic accuracy, weakest first. Each attempt carries only its curriculum item's id
     * ([AttemptStat.itemId]), so the caller joins topic membership in: [topicByItem] maps
     * each item to one topic. Topics under [minAttempts] are dropped.
     */
    fun topicScores(
        attempts: List<AttemptStat>,
        topicByItem: Map<String, String>,
        minAttempts: Int = 10,
    ): List<TopicScore> =
        attempts
            .mapNotNull { attempt -> topicByItem[attempt.itemId]?.let { it to attempt } }
            .groupBy({ it.first }, { it.second })
            .filterValues { it.size >= minAttempts }
            .map { (topicId, group) -> TopicScore(topicId, group.size, accuracyPercent(group)) }
            .sortedBy { it.accuracyPercent }

    private fun accuracyPercent(attempts: List<AttemptStat>): Int =
        if (attempts.isEmpty()) 0 else (100.0 * attempts.count { it.correct } / attempts.size + 0.5).toInt()

    private fun dayStart(millis: Long): Long {
        // Floor modulo, so times before the epoch still round down to their UTC day start: -1
        // becomes -86_400_000, not 0.
        return millis - (((millis % DAY_MS) + DAY_MS) % DAY_MS)
    }
}
