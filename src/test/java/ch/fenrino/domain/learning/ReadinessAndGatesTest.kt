/*
 * Checks ReadinessEstimator's bands and obstacle order for mock-exam section results. Also checks
 * that StageGateEvaluator unlocks CEFR stages in order, based on confident mastery per skill and
 * the learned item count, and lists reasons for each locked stage.
 */
package ch.fenrino.domain.learning

import ch.fenrino.core.model.CefrStage
import ch.fenrino.core.model.Skill
import ch.fenrino.domain.learning.exam.ReadinessBand
import ch.fenrino.domain.learning.exam.ReadinessEstimator
import ch.fenrino.domain.learning.exam.SectionResult
import ch.fenrino.domain.learning.gates.StageGateEvaluator
import ch.fenrino.domain.learning.gates.StageGateEvaluator.GateReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ReadinessAndGatesTest {

    @Test
    fun readinessBandsAndObstacles() {
        val estimator = ReadinessEstimator()
        // A single listening section, so the band depends only on correct over total.
        fun band(correct: Int, total: Int) =
            estimator.estimate("g", listOf(SectionResult("s", "listening", correct, total))).band
        // At 4 items even 4/4 gives no verdict. The 8-, 10- and 20-item cases are judged by share:
        // 0.3 is below, 0.4 and 0.625 are borderline, and 0.65 counts as reached.
        assertEquals(ReadinessBand.INSUFFICIENT_DATA, band(4, 4))
        assertEquals(ReadinessBand.LIKELY_BELOW, band(3, 10))
        assertEquals(ReadinessBand.BORDERLINE, band(4, 10))
        assertEquals(ReadinessBand.BORDERLINE, band(5, 8))
        assertEquals(ReadinessBand.LIKELY_REACHED, band(13, 20))

        val result = estimator.estimate("g", listOf(
            SectionResult("a", "articles", 3, 4),
            SectionResult("b", "listening", 1, 4),
            SectionResult("c", "spelling", 2, 2),
        ))
        // Sections are listed from the lowest share: listening at 0.25, then articles at 0.75.
        // Spelling at 1.0 is not an obstacle.
        assertEquals(listOf("listening", "articles"), result.obstacles)
    }

    @Test
    fun stagesUnlockInOrderWithReasons() {
        // Only vocabulary and articles are given, so every other skill counts as 0.0, as the
        // listening reason shows.
        val results = StageGateEvaluator().evaluate(
            targets = StageGateEvaluator.defaultA1Targets(),
            confidentMastery = mapOf(Skill.VOCABULARY to 0.35, Skill.ARTICLES to 0.30),
            learnedItemCount = 20,
        )
        assertEquals(listOf(CefrStage.A1_0, CefrStage.A1_1, CefrStage.A1_2, CefrStage.A1_3), results.map { it.stage })
        assertEquals(listOf(true, true, false, false), results.map { it.unlocked })
        val a12 = results[2].reasons
        assertEquals(5, a12.size)
        assertTrue(GateReason.SkillBelowThreshold(Skill.LISTENING, 0.40, 0.0) in a12)
        // A1.2 needs 80 learned items, and only 20 are learned.
        assertTrue(GateReason.NotEnoughLearnedItems(80, 20) in a12)
        // A stage that follows a locked one is held only by that lock, with no skill or item
        // reasons of its own.
        assertEquals(listOf<GateReason>(GateReason.PreviousStageLocked(CefrStage.A1_2)), results[3].reasons)

        // Each stage's own item target decides: 150 items with full mastery reach A2.2, not A2.3.
        val course = StageGateEvaluator().evaluate(
            targets = StageGateEvaluator.defaultCourseTargets(),
            confidentMastery = Skill.entries.associateWith { 1.0 },
            learnedItemCount = 150,
        )
        assertEquals(CefrStage.A2_2, course.last { it.unlocked }.stage)
    }
}
