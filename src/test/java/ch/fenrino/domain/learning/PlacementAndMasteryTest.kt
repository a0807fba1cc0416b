/*
 * Drives PlacementEngine and MasteryModel. The engine probes a skill near its current level, moves
 * that level after each result, and ends a skill on enough reversals, on its item cap or when the
 * pool has no items for it. MasteryModel moves a level after one answer and maps a state to an A1
 * sub-stage, depending on how many samples back it.
 */
package ch.fenrino.domain.learning

import ch.fenrino.core.model.Skill
import ch.fenrino.domain.learning.mastery.MasteryModel
import ch.fenrino.domain.learning.mastery.MasteryState
import ch.fenrino.domain.learning.placement.PlacementEngine
import ch.fenrino.domain.learning.placement.PlacementEngine.PlacementItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PlacementAndMasteryTest {
    /**
     * Twenty-one vocabulary probes with difficulties 0.0, 0.05, … 1.0, so v7 sits at 0.35 and v10
     * at 0.5.
     */
    private val pool = (0..20).map { PlacementItem("v$it", Skill.VOCABULARY, it / 20.0) }

    @Test
    fun placementStepsUpAndDownUntilReversalsConverge() {
        // Two reversals end the skill long before the 20-item cap.
        val engine = PlacementEngine(skills = listOf(Skill.VOCABULARY), reversalsToConverge = 2, maxItemsPerSkill = 20)
        val first = engine.nextProbe(pool)!!
        assertEquals("v7", first.exerciseId) // closest to the 0.35 start
        engine.reportResult(first, correct = true)
        engine.reportResult(engine.nextProbe(pool)!!, correct = true)
        assertEquals("v10", engine.nextProbe(pool)!!.exerciseId) // stepped up to 0.5
        engine.reportResult(engine.nextProbe(pool)!!, correct = false) // first reversal, back to 0.35
        assertFalse(engine.isFinished)
        engine.reportResult(engine.nextProbe(pool)!!, correct = true)
        engine.reportResult(engine.nextProbe(pool)!!, correct = true) // second reversal: converged
        assertTrue(engine.isFinished)
        assertNull(engine.nextProbe(pool))
        val estimate = engine.estimates().getValue(Skill.VOCABULARY)
        assertTrue(estimate.converged)
        // Five results were reported. 0.425 lies halfway between 0.5 and 0.35, the levels at which
        // the two reversals happened.
        assertEquals(5, estimate.itemsAsked)
        assertEquals(0.425, estimate.level, 1e-9)
    }

    @Test
    fun placementFinishesSkillsAtTheItemCapOrWhenThePoolRunsOut() {
        // A cap of two items per skill.
        val engine = PlacementEngine(skills = listOf(Skill.LISTENING, Skill.VOCABULARY), maxItemsPerSkill = 2)
        // No listening items: that skill ends at once and vocabulary is probed.
        assertEquals(Skill.VOCABULARY, engine.nextProbe(pool)!!.skill)
        repeat(2) { engine.reportResult(engine.nextProbe(pool)!!, correct = false) }
        assertTrue(engine.isFinished)
        assertFalse(engine.estimates().getValue(Skill.VOCABULARY).converged)
        // Two misses from the 0.35 start end 0.30 lower, at 0.05. Stopping at the cap leaves the
        // estimate marked as not converged.
        assertEquals(0.05, engine.estimates().getValue(Skill.VOCABULARY).level, 1e-9)
    }

    @Test
    fun masteryMovesWithEvidenceAndEstimatesCefrConservatively() {
        val model = MasteryModel()
        val right = model.update(MasteryState(), correct = true, difficulty = 0.5)
        // Both updates start from the default state. A miss on a 0.9 item moves the level further
        // than a hit on a 0.5 item.
        val wrong = model.update(MasteryState(), correct = false, difficulty = 0.9)
        assertTrue(right.level > 0.5)
        assertTrue(0.5 - wrong.level > right.level - 0.5) // harder items move it further
        assertEquals(1.4, wrong.sampleSize, 1e-9)

        // With no samples even a level of 1.0 gives pre-A1, and one prior sample is still too few.
        // With 60 samples the level decides between A1.2 and A1.3.
        assertEquals("pre-A1", model.cefrEstimateForA1(MasteryState(level = 1.0, sampleSize = 0.0)))
        assertEquals("pre-A1", model.cefrEstimateForA1(model.prior(0.9, priorSampleSize = 1.0)))
        assertEquals("A1.2", model.cefrEstimateForA1(model.prior(0.9, priorSampleSize = 60.0)))
        assertEquals("A1.3", model.cefrEstimateForA1(model.prior(1.0, priorSampleSize = 60.0)))
    }
}
