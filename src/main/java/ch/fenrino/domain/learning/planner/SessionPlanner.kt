package ch.fenrino.domain.learning.planner

import ch.fenrino.core.model.ErrorCategory
import ch.fenrino.core.model.Facet
import kotlin.random.Random

/**
 * Studied-tier planner: builds a [SessionPlan] of duration-sized blocks from the user's
 * current state.
 *
 * **Deterministic where it must be**: same input + same [PlannerInput.shuffleSeed]
 * ⇒ identical [SessionPlan]. All tie-breaks are final by `id`;
 * randomness enters only through a [Random] built from the explicit seed.
 *
 * Pipeline: skeleton by duration → cheap candidate filter → mastered-item sampling
 * → score → per-block greedy timebox fill with variety spread → assemble.
 */
class SessionPlanner(
    private val weights: Weights = Weights(),
) {

    /** Scoring weights — a tunable surface, defaults sensible. */
    data class Weights(
        val overdueness: Double = 3.0,
        val errorPressure: Double = 2.5,
        val articleUrgency: Double = 2.0,
        val listeningGap: Double = 2.0,
        val newItem: Double = 1.0,
        val drill: Double = 8.0,
    )

    fun plan(input: PlannerInput): SessionPlan {
        val rng = input.shuffleSeed?.let { Random(it) } // null ⇒ deterministic layout
        val planned = HashSet<String>()
        /**
         * Blocks with no eligible candidate are dropped, so a plan can hold fewer blocks than its
         * skeleton, or none.
         */
        val blocks = skeletonFor(input.durationMinutes).mapNotNull { fill(it, input, rng, planned) }
        return SessionPlan(blocks)
    }

    // ---- per-block greedy fill ----------------------------------------------

    private fun fill(slot: BlockSlot, input: PlannerInput, rng: Random?, planned: MutableSet<String>): PlanBlock? {
        // The lazy chain draws from the seeded Random for each candidate: a sampling draw in the
        // filter, then a jitter draw after scoring. The same Random carries on into later blocks,
        // so reordering these steps changes the plan for a given seed.
        val scored = eligibleFor(slot, input, rng)
            .map { it to score(it, slot.type, input) }
            .filter { (_, s) -> s > 0.0 } // strictly-eligible only
            .map { (c, s) -> c to s + (rng?.nextDouble() ?: 0.0) * TIE_JITTER }
            .sortedWith(compareByDescending<Pair<ExerciseCandidate, Double>> { (_, s) -> s }
                .thenBy { (c, _) -> c.id }) // stable final tie-break
            .toList()

        if (scored.isEmpty()) return null // strict eligibility: no honest item ⇒ omit block

        val budgetSec = slot.minutes * 60.0
        val picks = mutableListOf<ExerciseCandidate>()
        val usedItems = HashSet<String?>()
        var usedSec = 0.0
        for ((c, _) in scored) {
            // once something is picked, skip candidates that would overflow the budget.
            if (usedSec + c.estSeconds > budgetSec && picks.isNotEmpty()) continue
            // An exercise already picked by an earlier block is not repeated in the session.
            if (c.id in planned) continue
            // variety spread: at most one exercise per item within a block.
            if (c.itemId != null && !usedItems.add(c.itemId)) continue
            picks += c
            planned += c.id
            usedSec += c.estSeconds
            if (usedSec >= budgetSec) break
        }
        if (picks.isEmpty()) return null
        val ordered = if (rng != null) picks.shuffled(rng) else picks
        // This reports the minutes actually filled, not the slot length.
        return PlanBlock(slot.type, ordered.map { it.id }, usedSec / 60.0)
    }

    /** Cheap candidate filter for a block: repetition veto, block-type acceptance and
     *  sampling of mastered items. Lazy, so the seeded [Random] is drawn per candidate
     *  in the same order as the later jitter. */
    private fun eligibleFor(slot: BlockSlot, input: PlannerInput, rng: Random?): Sequence<ExerciseCandidate> =
        input.exercises
            .asSequence()
            // Short-horizon repetition veto, but a targeted drill re-drills
            // the exact item (allowed to repeat).
            .filter { it.id !in input.recentExerciseIds || it.itemId in input.drillItemIds }
            .filter { slot.type.accepts(it) }
            .filter { c ->
                // Drop a mastered item, unless it is due for review, under a targeted drill,
                // or has open errors. A mastered item is kept with probability
                // 1/[MASTERED_SAMPLING], so it still surfaces now and then. Deterministic
                // given [shuffleSeed] ([rng]); an unseeded (null-rng) call always keeps.
                val item = c.itemId
                if (rng != null && item != null && item in input.masteredItemIds &&
                    item !in input.dueByItemFacet && item !in input.drillItemIds &&
                    input.unresolvedErrorsByItem[item].isNullOrEmpty()
                ) {
                    // With N = 150, about one in 150 held-out mastered candidates is kept.
                    rng.nextInt(MASTERED_SAMPLING) == 0 // keep ~1-in-N
                } else {
                    true
                }
            }

    // ---- scoring -------------------------------------------------------------

    private fun score(c: ExerciseCandidate, block: BlockType, input: PlannerInput): Double {
        // The floor keeps a candidate with no other signal above the zero cut-off in fill. The two
        // gated block types below return 0.0 so that fill drops them.
        var s = 0.01 // neutral floor
        val item = c.itemId
        if (item != null) {
            if (item in input.drillItemIds) s += weights.drill
            // Overdueness: the facet's dueness, else the item's lowest, else none.
            val due = input.dueByItemFacet[item]
            if (due != null) {
                // A missing facet falls back to the item's lowest dueness, and an empty map gives
                // 1.0, which adds nothing. Dueness 0.2 adds 3.0 × 0.8 = 2.4, and dueness above 1.0
                // subtracts.
                val dueness = due[facetOf(c)] ?: (due.values.minOrNull() ?: 1.0)
                s += weights.overdueness * (1.0 - dueness)
            }
            val errs = input.unresolvedErrorsByItem[item].orEmpty()
            if (errs.isNotEmpty()) {
                // This is capped at three errors, so five open errors add 2.5 × 3 = 7.5.
                s += weights.errorPressure * errs.size.coerceAtMost(3)
                if (ErrorCategory.ARTICLE in errs && block == BlockType.VOCAB_ARTICLES) s += weights.articleUrgency
                if (ErrorCategory.LISTENING in errs && block == BlockType.LISTENING) s += weights.listeningGap
            }
            // An erred listening item that is also a gap item gets the listening weight twice.
            if (block == BlockType.LISTENING && item in input.listeningGapItems) s += weights.listeningGap
            if (item in input.newItemIds) s += weights.newItem
        }
        // error_review ONLY gets genuinely-erred items (strict eligibility: no
        // invented padding from random items).
        if (block == BlockType.ERROR_REVIEW) {
            if (item == null || input.unresolvedErrorsByItem[item].isNullOrEmpty()) return 0.0
        }
        // warmup_review ONLY gets genuinely-due/drill items (no random padding).
        if (block == BlockType.WARMUP_REVIEW) {
            val dueOrDrill = item != null &&
                ((input.dueByItemFacet[item]?.isNotEmpty() == true) || item in input.drillItemIds)
            if (!dueOrDrill) return 0.0
        }
        return s
    }

    private fun facetOf(c: ExerciseCandidate): Facet = when {
        // Branch order matters: an mcq with skill "listening" maps to LISTENING, not RECOGNITION.
        c.type == "article_pick" || c.skill == "articles" -> Facet.ARTICLE
        c.skill == "listening" -> Facet.LISTENING
        c.skill == "spelling" -> Facet.SPELLING
        c.type == "mcq" -> Facet.RECOGNITION
        else -> Facet.RECALL
    }

    // ---- skeletons by duration -----------------------------------------------

    private data class BlockSlot(val type: BlockType, val minutes: Double)

    /**
     * Skeletons total 5, 10, 20 and 30 minutes. Zero or negative durations get the shortest, and
     * anything above 20 gets the 30-minute one.
     */
    private fun skeletonFor(minutes: Int): List<BlockSlot> = when {
        minutes <= 5 -> listOf(
            BlockSlot(BlockType.WARMUP_REVIEW, 1.5),
            BlockSlot(BlockType.VOCAB_ARTICLES, 2.0),
            BlockSlot(BlockType.ERROR_REVIEW, 1.5),
        )
        minutes <= 10 -> listOf(
            BlockSlot(BlockType.WARMUP_REVIEW, 2.0),
            BlockSlot(BlockType.VOCAB_ARTICLES, 3.0),
            BlockSlot(BlockType.LISTENING, 3.0),
            BlockSlot(BlockType.ERROR_REVIEW, 2.0),
        )
        minutes <= 20 -> listOf(
            BlockSlot(BlockType.WARMUP_REVIEW, 3.0),
            BlockSlot(BlockType.VOCAB_ARTICLES, 6.0),
            BlockSlot(BlockType.LISTENING, 5.0),
            BlockSlot(BlockType.GRAMMAR, 3.0),
            BlockSlot(BlockType.ERROR_REVIEW, 3.0),
        )
        else -> listOf(
            BlockSlot(BlockType.WARMUP_REVIEW, 4.0),
            BlockSlot(BlockType.VOCAB_ARTICLES, 8.0),
            BlockSlot(BlockType.LISTENING, 7.0),
            BlockSlot(BlockType.GRAMMAR, 5.0),
            BlockSlot(BlockType.ERROR_REVIEW, 6.0),
        )
    }

    companion object {
        /**
         * Jitter stays below 0.05, so it only reorders candidates whose scores lie within 0.05 of
         * each other.
         */
        const val TIE_JITTER = 0.05
        // Mastered-item sampling denominator N: keep ~1-in-N, hold out the rest. Seed-deterministic.
        const val MASTERED_SAMPLING = 150
    }
}
