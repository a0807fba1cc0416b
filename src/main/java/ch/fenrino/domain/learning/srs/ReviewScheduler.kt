package ch.fenrino.domain.learning.srs

import ch.fenrino.core.model.Rating
import ch.fenrino.core.model.ReviewState
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * Applies FSRS to a [ReviewState] and produces the next state, including the honest-lapse + drill-mode
 * behaviour:
 *  - successful recall lengthens the interval and (mostly) raises stability,
 *  - failed recall short-circuits to a fresh re-learn cycle (transparency: no fake continuity),
 *  - repeated failure *activates* drill mode and exits it only after a streak of successful recalls.
 */
class ReviewScheduler(
    private val fsrs: Fsrs = Fsrs(),
    private val minIntervalDays: Double = 1.0 / 24.0, // 1 hour floor on intervals
    private val maxIntervalDays: Double = 365.0 * 2.0, // 2-year ceiling
    private val drillEntryLapses: Int = DRILL_ENTRY_LAPSES,
    private val drillReleaseStreak: Int = DRILL_RELEASE_STREAK,
) {
    fun review(state: ReviewState, rating: Rating, nowMillis: Long): ReviewState {
        val isSuccess = rating != Rating.AGAIN

        // 1) Memory update -------------------------------------------------------------------
        val (newStability, newDifficulty) = if (state.isNew) {
            fsrs.initialStability(rating) to fsrs.initialDifficulty(rating)
        } else {
            // A missing last-review time counts as zero days, which gives retrievability 1. The
            // clamp stops a clock going backwards from producing negative days and a recall above
            // 1.
            val elapsedDays =
                state.lastReviewAtMillis?.let { (nowMillis - it).coerceAtLeast(0L) / MILLIS_PER_DAY } ?: 0.0
            val r = fsrs.retrievability(elapsedDays, state.stability)
            val stability =
                if (rating == Rating.AGAIN) {
                    fsrs.nextStabilityOnLapse(state.stability, state.difficulty, r)
                } else {
                    fsrs.nextStabilityOnSuccess(state.stability, state.difficulty, r, rating)
                }
            stability to fsrs.nextDifficulty(state.difficulty, rating)
        }

        // 2) Lapse + statistics counters ----------------------------------------------------
        val newLapses = state.lapses + if (rating == Rating.AGAIN && !state.isNew) 1 else 0
        // Only Again resets the streak, so Hard counts as a success here.
        val newStreak = if (isSuccess) state.streak + 1 else 0

        // 3) Drill mode: enter on repeated forgetting, exit after a recovered streak ---------
        val enterDrill = !isSuccess && newLapses >= drillEntryLapses
        val exitDrill = state.drillActive && isSuccess && newStreak >= drillReleaseStreak
        // Entry needs a failure and exit needs a success, so both never fire together. Lapses
        // never decrease, so after leaving drill mode the next Again re-enters it at once.
        val drillActive = (state.drillActive || enterDrill) && !exitDrill

        // 4) Interval clamped to bounds; drill forces back-to-back, failure caps at re-learn.
        val clampedIntervalDays = fsrs.intervalDays(newStability).coerceIn(minIntervalDays, maxIntervalDays)
        // Drill mode overrides successful ratings too. With the default one-hour floor, the Again
        // branch always yields the 10-minute re-learn interval.
        val intervalDays =
            if (drillActive) {
                DRILL_INTERVAL_DAYS
            } else if (rating == Rating.AGAIN) {
                // Failed → due again very soon (re-learn loop) until the memory is rebuilt.
                min(clampedIntervalDays, RELEARN_INTERVAL_DAYS)
            } else {
                // At the default 0.9 retention the interval equals stability. For example, a first
                // Good gives about 3.71 days.
                clampedIntervalDays
            }

        // Example: a 10-minute interval adds 600,000 ms to nowMillis.
        return state.copy(
            stability = newStability,
            difficulty = newDifficulty,
            reps = state.reps + 1,
            lapses = newLapses,
            streak = newStreak,
            drillActive = drillActive,
            lastReviewAtMillis = nowMillis,
            dueAtMillis = nowMillis + (intervalDays * MILLIS_PER_DAY).roundToLong(),
        )
    }

    /** Convenience for the Knowledge Map: current R without mutating state. */
    fun currentRetrievability(state: ReviewState, nowMillis: Long): Double {
        // A never-reviewed item reports zero recall.
        val last = state.lastReviewAtMillis ?: return 0.0
        val elapsedDays = (nowMillis - last).coerceAtLeast(0L) / MILLIS_PER_DAY
        return fsrs.retrievability(elapsedDays, state.stability)
    }

    companion object {
        const val MILLIS_PER_DAY: Double = 86_400_000.0

        /** A failed card returns within minutes (re-learn), expressed in days. */
        const val RELEARN_INTERVAL_DAYS: Double = 10.0 / (24.0 * 60.0)

        /** Brief drill interval (same order as re-learn; kept distinct for clarity). */
        const val DRILL_INTERVAL_DAYS: Double = 10.0 / (24.0 * 60.0)

        /** Enter drill mode after this many lapses on a single item. */
        const val DRILL_ENTRY_LAPSES: Int = 3

        /** Consecutive successful recalls required to leave drill mode. */
        const val DRILL_RELEASE_STREAK: Int = 5
    }
}
