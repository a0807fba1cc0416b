/*
 * Checks SessionPlanner. It turns due reviews, unresolved errors, listening gaps, new items and
 * recently seen exercises into a plan of typed blocks of exercise ids. Each candidate ties an
 * exercise to an item, and each item in the input leads to one kind of block.
 */
package ch.fenrino.domain.learning

import ch.fenrino.core.model.ErrorCategory
import ch.fenrino.core.model.Facet
import ch.fenrino.domain.learning.planner.BlockType
import ch.fenrino.domain.learning.planner.ExerciseCandidate
import ch.fenrino.domain.learning.planner.PlannerInput
import ch.fenrino.domain.learning.planner.SessionPlanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionPlannerTest {
    private val planner = SessionPlanner()
    /**
     * Each candidate matches one input below. item.due is due, item.err has an open ARTICLE error
     * and two exercises, item.gap is a listening gap, item.new is new, and ex.recent was seen
     * recently.
     */
    private val exercises = listOf(
        ExerciseCandidate("ex.due", "item.due", "vocabulary", "mcq", 0.2),
        ExerciseCandidate("ex.err", "item.err", "articles", "article_pick", 0.2),
        ExerciseCandidate("ex.err.mcq", "item.err", "vocabulary", "mcq", 0.2),
        ExerciseCandidate("ex.new", "item.new", "spelling", "typed", 0.3),
        ExerciseCandidate("ex.listen", "item.gap", "listening", "typed", 0.3),
        ExerciseCandidate("ex.recent", "item.recent", "vocabulary", "mcq", 0.2),
    )

    /**
     * Ten minutes and no seed, unless a test asks otherwise.
     */
    private fun input(minutes: Int = 10, seed: Long? = null) = PlannerInput(
        durationMinutes = minutes,
        dueByItemFacet = mapOf("item.due" to mapOf(Facet.RECOGNITION to 0.3)),
        unresolvedErrorsByItem = mapOf("item.err" to setOf(ErrorCategory.ARTICLE)),
        listeningGapItems = setOf("item.gap"),
        newItemIds = setOf("item.new"),
        recentExerciseIds = setOf("ex.recent"),
        exercises = exercises,
        shuffleSeed = seed,
    )

    @Test
    fun blocksTakeOnlyHonestCandidates() {
        val plan = planner.plan(input())
        val blocks = plan.blocks.associateBy { it.type }
        assertEquals(listOf("ex.due"), blocks.getValue(BlockType.WARMUP_REVIEW).exerciseIds)
        assertEquals(listOf("ex.listen"), blocks.getValue(BlockType.LISTENING).exerciseIds)
        // Error pressure and article urgency rank the erred item first in the vocabulary block;
        // error review then takes the item's other exercise, and no exercise comes twice.
        assertEquals("ex.err", blocks.getValue(BlockType.VOCAB_ARTICLES).exerciseIds.first())
        assertEquals(listOf("ex.err.mcq"), blocks.getValue(BlockType.ERROR_REVIEW).exerciseIds)
        // No exercise id appears twice across the blocks.
        assertEquals(plan.exerciseIds.distinct(), plan.exerciseIds)
        // A recently seen exercise is kept out of every block.
        assertTrue("ex.recent" !in plan.exerciseIds)
    }

    @Test
    fun shortSessionsDropEmptyBlocksAndSeedsRepeat() {
        // At five minutes, with nothing due and no open errors, only the vocabulary and articles
        // block remains; the other blocks are dropped, not kept empty.
        val nothingDue = input(minutes = 5).copy(dueByItemFacet = emptyMap(), unresolvedErrorsByItem = emptyMap())
        assertEquals(listOf(BlockType.VOCAB_ARTICLES), planner.plan(nothingDue).blocks.map { it.type })
        // With no candidates at all, the plan is empty.
        assertTrue(planner.plan(nothingDue.copy(exercises = emptyList())).isEmpty)

        // The same seed gives equal plans, so the shuffle can be repeated.
        assertEquals(planner.plan(input(30, seed = 7)), planner.plan(input(30, seed = 7)))
    }
}
