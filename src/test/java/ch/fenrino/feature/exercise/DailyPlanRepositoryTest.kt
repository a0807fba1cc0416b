/*
 * Tests DailyPlanRepository on its own, with no UI, against the app database from AppModule under
 * Robolectric. Each test imports the dev content package and then calls planForToday,
 * markCompleted and decodeBlocks in a set order. The first test checks three things: the open plan
 * for a date is returned again, a completed plan is counted and replaced, and another date gets
 * its own plan. The second test stores attempts straight through progressDao and checks that those
 * exercises are left out of the plan built next.
 */
package ch.fenrino.feature.exercise

import ch.fenrino.app.di.AppModule
import ch.fenrino.core.content.DevPackage
import ch.fenrino.core.database.entity.UserAttemptEntity
import ch.fenrino.core.database.importer.ContentImporter
import ch.fenrino.domain.learning.srs.ReviewScheduler
import ch.fenrino.feature.exercise.plan.DailyPlanRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DailyPlanRepositoryTest {
    private val db = AppModule.database(RuntimeEnvironment.getApplication())
    /**
     * The repository is built from the same database the tests write into, so attempts inserted
     * through db.progressDao() are visible when the next plan is built.
     */
    private val plans = DailyPlanRepository(db.contentDao(), db.progressDao(), db.dailyPlanDao(), ReviewScheduler())

    @Test
    fun anOpenPlanIsReusedForItsDateAndACompletedOneReplaced() = runBlocking {
        // Before any content is imported there is nothing to plan, so planForToday returns null
        // rather than an empty plan.
        assertNull(plans.planForToday("2026-12-17", 1_000, 10))

        ContentImporter(db, clock = { 1L }).import(DevPackage.content())
        val first = plans.planForToday("2026-12-17", 1_000, 10)!!
        // The second call passes a later time and a duration of 20 but still gets the first plan's
        // id, so an open plan is reused as it is; its durationMin stays 10, as the next line
        // checks.
        assertEquals(first.id, plans.planForToday("2026-12-17", 2_000, 20)!!.id)
        assertEquals(10, first.durationMin)
        assertTrue(first.blocksJson.contains("VOCAB_ARTICLES"))

        // Completing the plan makes the next call for the same date build a new plan, and this
        // completion is the one session that completedSessionsOn counts below.
        plans.markCompleted(first.id, 3_000)
        val next = plans.planForToday("2026-12-17", 4_000, 10)!!
        assertNotEquals(first.id, next.id)
        assertEquals(1, plans.completedSessionsOn("2026-12-17"))
        // A different date gets a plan of its own even while the earlier date's plan is open.
        assertNotEquals(next.id, plans.planForToday("2026-12-18", 5_000, 10)!!.id)
    }

    @Test
    fun exercisesAnsweredWithinTheCooldownAreLeftOutOfTheNextPlan() = runBlocking {
        val content = DevPackage.content()
        ContentImporter(db, clock = { 1L }).import(content)
        val first = plans.planForToday("2026-12-17", 1_000_000, 10)!!
        // Only the first two exercise ids across all blocks are answered, so the rest of the
        // content stays available for the next plan.
        val answered = plans.decodeBlocks(first).flatMap { it.exerciseIds }.take(2)
        answered.forEach { id ->
            val itemId = content.exercises.first { it.id == id }.itemIds.firstOrNull()
            // The attempt time equals the time passed to planForToday below, so no time has passed
            // and both attempts count as recent.
            db.progressDao().insertAttempt(UserAttemptEntity(id, 1_000_000, id, itemId, null, "lesson", "{}", true, null, 1000, null, null, null))
        }
        plans.markCompleted(first.id, 1_000_000)
        val next = plans.decodeBlocks(plans.planForToday("2026-12-17", 1_000_000, 10)!!).flatMap { it.exerciseIds }
        // The plan's ids are the failure message, so a failing run shows what the new plan held.
        assertTrue(next.toString(), next.isNotEmpty() && next.none { it in answered })
    }
}
