package ch.fenrino.domain.learning.srs

import ch.fenrino.core.model.Rating
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * The pure FSRS-4.5 core.
 *
 * Memory model: each memory has **stability** `S` (days) and **difficulty** `D`
 * in `[1, 10]`. Predicted recall after `t` days is the power law
 *
 * **R(t, S) = (1 + FACTOR · t / S) ^ DECAY**, with `FACTOR = 0.9 ^ (1 / DECAY) − 1`,
 * which is constructed so that **R = 0.9 exactly when `t = S`** — stability *is* the day at which
 * recall hits 90%.
 *
 * All update formulas are the FSRS-4.5 ones. The weights come in through the constructor,
 * defaulting to [DEFAULT_WEIGHTS].
 */
class Fsrs(
    private val w: DoubleArray = DEFAULT_WEIGHTS,
    private val desiredRetention: Double = 0.9,
) {
    /**
     * Update formulas index w[0] through w[16] directly, so exactly 17 weights are required. A
     * retention outside 0.7..0.98 fails construction with IllegalArgumentException.
     */
    init {
        require(w.size == 17) { "FSRS-4.5 requires 17 weights, got ${w.size}" }
        require(desiredRetention in 0.7..0.98) { "Retention target out of sane range" }
    }

    /** Probability of recall after [elapsedDays] given a memory of [stability] (days). */
    fun retrievability(elapsedDays: Double, stability: Double): Double {
        // A non-positive stability would divide by zero or flip the sign, so it is reported as
        // fully forgotten.
        if (stability <= 0.0) return 0.0
        // Example: S = 10 and t = 30 give (1 + 0.2346 · 3)^−0.5 ≈ 0.766. Here t = 0 always gives
        // 1.
        return (elapsedDays * FACTOR / stability + 1.0).pow(DECAY)
    }

    /**
     * Days until retrievability decays to [retention] for a memory of [stability]. Inverse of
     * [retrievability]; returned *unclamped* — the scheduler applies min/max bounds separately
     * (see [ReviewScheduler]).
     */
    fun intervalDays(stability: Double, retention: Double = desiredRetention): Double =
        (stability / FACTOR) * (retention.pow(1.0 / DECAY) - 1.0)

    // ---- Initial state (first review) -------------------------------------------------------

    /** Initial stability after the first rating: `S₀(G) = w[G - 1]`. */
    fun initialStability(rating: Rating): Double = w[rating.value - 1].coerceAtLeast(MIN_STABILITY)

    /** Initial difficulty: `D₀(G) = w[4] − (G − 3) · w[5]`, clamped to `[1, 10]`. */
    fun initialDifficulty(rating: Rating): Double =
        clampDifficulty(w[4] - (rating.value - 3) * w[5])

    // ---- Updates on subsequent reviews ------------------------------------------------------

    /** Mean-reverting difficulty update toward the ease-constant `w[4]`. */
    fun nextDifficulty(difficulty: Double, rating: Rating): Double {
        // Rating value 3 leaves difficulty unchanged. With the default w6, a value of 1 adds 1.795
        // and a value of 4 subtracts 0.8975.
        val delta = -w[6] * (rating.value - 3)
        val linear = difficulty + delta
        // Example with defaults: D = 8 after Good gives 0.031 · 5.1618 + 0.969 · 8 ≈ 7.91.
        val reverted = w[7] * w[4] + (1.0 - w[7]) * linear
        return clampDifficulty(reverted)
    }

    /**
     * Stability growth on a *successful* recall (rating ≥ Hard). The gain is largest when
     * [retrievability] is low ("just before forgetting") — i.e. successful re-tests later are
     * worth more, which is exactly what makes spaced repetition beat massed practice.
     */
    fun nextStabilityOnSuccess(
        stability: Double,
        difficulty: Double,
        retrievability: Double,
        rating: Rating,
    ): Double {
        require(rating != Rating.AGAIN)
        val hardPenalty = if (rating == Rating.HARD) w[15] else 1.0
        val easyBonus = if (rating == Rating.EASY) w[16] else 1.0
        // At retrievability 1 (no time elapsed) the last factor is zero, so a same-moment review
        // leaves stability unchanged. For difficulties in [1, 10], (11 − D) stays between 1 and
        // 10.
        val growth =
            exp(w[8]) *
                (11.0 - difficulty) *
                stability.pow(-w[9]) *
                (exp(w[10] * (1.0 - retrievability)) - 1.0) *
                hardPenalty *
                easyBonus
        return (stability * (growth + 1.0)).coerceAtLeast(MIN_STABILITY)
    }

    /** Stability after a *forgotten* (Again) review — far lower than the pre-lapse value. */
    fun nextStabilityOnLapse(stability: Double, difficulty: Double, retrievability: Double): Double {
        // Example with defaults: S = 10, D = 5 and R = 0.9 give about 2.56 days.
        val newStability =
            w[11] *
                difficulty.pow(-w[12]) *
                ((stability + 1.0).pow(w[13]) - 1.0) *
                exp(w[14] * (1.0 - retrievability))
        // At stability 0 the middle factor is zero. The floor keeps the result positive, which
        // retrievability needs to give a non-zero value.
        return newStability.coerceAtLeast(MIN_STABILITY)
    }

    private fun clampDifficulty(d: Double): Double = min(max(d, 1.0), 10.0)

    /**
     * FACTOR is written out (19/81) because a const val cannot call pow. It must be recomputed if
     * DECAY changes.
     */
    companion object {
        /** Power-law decay exponent of FSRS-4.5. */
        const val DECAY: Double = -0.5

        /** `FACTOR = 0.9 ^ (1 / DECAY) − 1`, chosen so that R(S, S) = 0.9. */
        const val FACTOR: Double = 0.2345679012345679

        const val MIN_STABILITY: Double = 0.01

        /**
         * FSRS-4.5 default weights. Index = rating value − 1 for w[0..3].
         */
        val DEFAULT_WEIGHTS: DoubleArray =
            doubleArrayOf(
                // w0..w3 : initial stability per first rating (Again, Hard, Good, Easy)
                0.4872,
                1.4003,
                3.7145,
                13.8206,
                // w4 : initial difficulty baseline
                5.1618,
                // w5 : initial difficulty rating scale
                1.2298,
                // w6 : difficulty update rate
                0.8975,
                // w7 : mean-reversion weight
                0.0310,
                // w8 : stability growth scale
                1.6474,
                // w9 : stability sensitivity to current stability
                0.1367,
                // w10 : stability sensitivity to retrievability (the spacing-effect term)
                1.0461,
                // w11 : lapse scale
                2.1072,
                // w12 : lapse difficulty sensitivity
                0.0793,
                // w13 : lapse stability sensitivity
                0.3246,
                // w14 : lapse retrievability sensitivity
                1.5870,
                // w15 : Hard penalty
                0.2272,
                // w16 : Easy bonus
                2.8755,
            )
    }
}
