package ch.fenrino.domain.learning.placement

import ch.fenrino.core.model.Skill
import kotlin.math.abs

/**
 * Adaptive placement test: a staircase over each skill's level. Start at a medium
 * level, adjust after each answer (harder after a run of correct answers,
 * easier after a miss), and end a skill once enough items have been asked or
 * the level has converged (enough direction reversals). Skills are probed
 * least-asked unfinished first.
 *
 * Deterministic given a fixed item pool: no randomness is used.
 */
class PlacementEngine(
    private val skills: List<Skill> = DEFAULT_SKILLS,
    private val startDifficulty: Double = 0.35,
    private val stepSize: Double = 0.15,
    private val maxItemsPerSkill: Int = 8,
    private val reversalsToConverge: Int = 4,
) {
    /** A calibrated exercise available for probing. */
    data class PlacementItem(val exerciseId: String, val skill: Skill, val difficulty: Double)

    /** The next item the screen should show. */
    data class Probe(val skill: Skill, val exerciseId: String)

    /** Per-skill result once the test has finished. */
    data class SkillEstimate(val level: Double, val itemsAsked: Int, val converged: Boolean)

    private class SkillState(var difficulty: Double) {
        var asked = 0
        var reversals = 0
        var consecutiveCorrect = 0
        var lastDirection = 0
        val reversalLevels = mutableListOf<Double>()
        var finished = false
        val askedIds = LinkedHashSet<String>()
    }

    /**
     * Duplicate skills collapse into one entry, and getValue throws for a skill not in this list.
     */
    private val states: LinkedHashMap<Skill, SkillState> =
        skills.associateWithTo(LinkedHashMap()) { SkillState(startDifficulty) }

    /** Ask the engine which item to probe next, or null once every skill is done. */
    fun nextProbe(pool: List<PlacementItem>): Probe? {
        // Fewest items asked wins. On a tie, minByOrNull keeps the first match, so the earlier
        // skill in the list order goes first.
        val skill = states.filterValues { !it.finished }
            .minByOrNull { it.value.asked }?.key
            ?: return null
        val state = states.getValue(skill)
        // Closest difficulty to the current level first, ties broken by exercise id.
        val item = pool.asSequence()
            .filter { it.skill == skill && it.exerciseId !in state.askedIds }
            .sortedWith(compareBy<PlacementItem> { abs(it.difficulty - state.difficulty) }.thenBy { it.exerciseId })
            .firstOrNull()
        if (item == null) {
            // The pool has nothing left this skill can ask about — end it rather
            // than spin re-asking, preserving whatever its level converged to.
            state.finished = true
            // Each pass marks one more skill finished before recursing, so this recursion goes at
            // most one level deeper per skill.
            return nextProbe(pool)
        }
        return Probe(skill, item.exerciseId)
    }

    /**
     * Record the outcome of [probe] and update that skill's level estimate.
     *
     * Two correct answers in a row step the difficulty up, a miss steps it
     * down.
     */
    fun reportResult(probe: Probe, correct: Boolean) {
        val state = states.getValue(probe.skill)
        // Throws IllegalArgumentException, including for a skill that nextProbe closed because its
        // pool ran out.
        require(!state.finished) { "Skill ${probe.skill} already finished" }
        state.askedIds += probe.exerciseId
        state.asked++
        var direction = 0
        if (correct) {
            state.consecutiveCorrect++
            if (state.consecutiveCorrect >= 2) {
                state.difficulty = (state.difficulty + stepSize).coerceAtMost(1.0)
                // Resetting means a third correct answer does not step again; two new correct
                // answers are needed.
                state.consecutiveCorrect = 0
                direction = 1
            }
        } else {
            state.consecutiveCorrect = 0
            state.difficulty = (state.difficulty - stepSize).coerceAtLeast(0.0)
            direction = -1
        }
        if (direction != 0) {
            // The first step only sets a direction. A reversal needs an earlier step the other
            // way, and it records the level after this step.
            if (state.lastDirection != 0 && direction != state.lastDirection) {
                state.reversals++
                state.reversalLevels += state.difficulty
            }
            state.lastDirection = direction
        }
        // Either the item cap or the reversal count ends the skill, whichever comes first.
        if (state.asked >= maxItemsPerSkill || state.reversals >= reversalsToConverge) {
            state.finished = true
        }
    }

    val isFinished: Boolean get() = states.values.all { it.finished }

    fun estimates(): Map<Skill, SkillEstimate> = states.mapValues { (_, s) ->
        val level = if (s.reversalLevels.isNotEmpty()) s.reversalLevels.average() else s.difficulty
        SkillEstimate(
            level = level.coerceIn(0.0, 1.0),
            itemsAsked = s.asked,
            converged = s.reversals >= reversalsToConverge,
        )
    }

    companion object {
        val DEFAULT_SKILLS: List<Skill> = listOf(
            Skill.VOCABULARY, Skill.ARTICLES, Skill.LISTENING,
            Skill.READING, Skill.GRAMMAR, Skill.SPELLING,
        )
    }
}
