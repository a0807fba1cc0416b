package ch.fenrino.domain.learning.mastery

import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.min

/**
 * Moving-average mastery estimate.
 *
 * Each facet keeps an estimate `level ∈ [0,1]` and a `sampleSize` (effective
 * number of observations). A new attempt nudges the level toward 1 (correct) or
 * 0 (wrong) with a constant, difficulty-scaled weight. It is deterministic and
 * easy to test and explain.
 *
 * The level is recency-weighted via [halfLifeAttempts]: with the default, evidence
 * from ~30 attempts ago has half the influence of the newest one, so struggling with
 * something today cannot be papered over by ancient successes.
 */
class MasteryModel(
    /** Attempts of evidence after which a result counts half as much. */
    halfLifeAttempts: Int = 30,
) {
    /**
     * Per-attempt retention is 2^(-1/h); h = 30 gives alpha ≈ 0.0228, so after 30 unit-weight
     * steps old evidence keeps half its weight.
     */
    private val alpha = 1.0 - exp(-ln(2.0) / halfLifeAttempts)
    /**
     * Caps sampleSize so the Wilson bound never narrows beyond 2h = 60 observations.
     */
    private val maxEffectiveSample = halfLifeAttempts * 2.0

    /**
     * @param difficulty 0..1, harder items move the estimate a little more
     */
    fun update(state: MasteryState, correct: Boolean, difficulty: Double): MasteryState {
        val d = difficulty.coerceIn(0.0, 1.0)
        // Weight runs 0.5..1.5; only at d = 0.5 is it 1, where the stated half-life holds exactly.
        val weight = (0.5 + d).coerceAtMost(1.5) // harder => bigger evidence step
        // Constant-rate recency weighting, capped at 0.5.
        val rate = min(alpha * weight, 0.5)
        val observation = if (correct) 1.0 else 0.0
        // Example: level 0.5, correct, d 0.5 gives 0.5 + 0.0228 × 0.5 ≈ 0.511.
        val newLevel = (state.level + rate * (observation - state.level)).coerceIn(0.0, 1.0)
        val newSample = min(state.sampleSize + weight, maxEffectiveSample)
        return MasteryState(level = newLevel, sampleSize = newSample)
    }

    /** A prior: initial level + small sample. */
    fun prior(level: Double, priorSampleSize: Double = 10.0): MasteryState =
        MasteryState(level = level.coerceIn(0.0, 1.0), sampleSize = priorSampleSize)

    /**
     * Lower-bound (conservative) estimate of true mastery given the observed rate
     * and sample size — used for CEFR estimation so a facet only "counts" once we
     * are reasonably confident, not after one lucky streak.
     */
    fun confidentLevel(state: MasteryState): Double {
        val n = state.sampleSize
        // Avoids division by zero; a default state with sampleSize 0 yields 0 and so "pre-A1".
        if (n <= 0.0) return 0.0
        // Wilson lower bound.
        val z = 1.96
        val p = state.level
        val denom = 1 + z * z / n
        val centre = p + z * z / (2 * n)
        val margin = z * kotlin.math.sqrt((p * (1 - p) + z * z / (4 * n)) / n)
        // Example: level 0.9 at n = 60 gives ≈ 0.80, so A1.2; even level 1.0 at n = 60 only
        // reaches ≈ 0.94.
        return ((centre - margin) / denom).coerceIn(0.0, 1.0)
    }

    /**
     * Rough CEFR estimate for the A1 band from the confident mastery of one state.
     * Conservative by design: only reports A1 sub-levels we can stand behind.
     */
    fun cefrEstimateForA1(state: MasteryState): String {
        val c = confidentLevel(state)
        return when {
            c >= 0.85 -> "A1.3"
            c >= 0.60 -> "A1.2"
            c >= 0.35 -> "A1.1"
            else -> "pre-A1"
        }
    }
}
