/*
 * Checks ReviewScheduler, which turns a review state, a rating and the review time into the next
 * state. That state holds reps, streak, lapses, drill mode and the next due time, kept between the
 * configured minimum and maximum interval.
 */
package ch.fenrino.domain.learning

import ch.fenrino.core.model.Facet
import ch.fenrino.core.model.Rating
import ch.fenrino.core.model.ReviewState
import ch.fenrino.domain.learning.srs.ReviewScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ReviewSchedulerTest {
    private val scheduler = ReviewScheduler()
    /**
     * Milliseconds in one day and in ten minutes.
     */
    private val day = 86_400_000L
    private val tenMinutes = 600_000L

    @Test
    fun successLengthensAndLapseRelearns() {
        // Starting at time 0 makes the due time equal to the first interval.
        val first = scheduler.review(ReviewState("i", Facet.RECALL), Rating.GOOD, 0L)
        assertEquals(1, first.reps)
        assertEquals(0L, first.lastReviewAtMillis)
        val firstInterval = first.dueAtMillis!!
        assertTrue(firstInterval > day)

        val second = scheduler.review(first, Rating.GOOD, firstInterval)
        // When reviewed on time, the second interval is longer than the first.
        assertTrue(second.dueAtMillis!! - firstInterval > firstInterval)
        assertEquals(2, second.streak)

        val lapse = scheduler.review(second, Rating.AGAIN, second.dueAtMillis!!)
        assertEquals(1, lapse.lapses)
        assertEquals(0, lapse.streak)
        // A lapse comes back ten minutes after the review time.
        assertEquals(second.dueAtMillis!! + tenMinutes, lapse.dueAtMillis)
    }

    @Test
    fun drillModeEntersAfterLapsesAndLeavesAfterStreak() {
        var state = scheduler.review(ReviewState("i", Facet.ARTICLE), Rating.GOOD, 0L)
        var now = 0L
        // One failed review per day, DRILL_ENTRY_LAPSES times in a row, turns drill mode on.
        repeat(ReviewScheduler.DRILL_ENTRY_LAPSES) {
            now += day
            state = scheduler.review(state, Rating.AGAIN, now)
        }
        assertTrue(state.drillActive)

        // In drill mode even EASY answers come back ten minutes later, until the streak reaches
        // DRILL_RELEASE_STREAK.
        repeat(ReviewScheduler.DRILL_RELEASE_STREAK - 1) {
            now += tenMinutes
            state = scheduler.review(state, Rating.EASY, now)
            assertTrue(state.drillActive)
            assertEquals(now + tenMinutes, state.dueAtMillis)
        }
        now += tenMinutes
        state = scheduler.review(state, Rating.EASY, now)
        assertFalse(state.drillActive)
        // On leaving drill mode the interval is at least one hour, a day divided by 24.
        assertTrue(state.dueAtMillis!! - now >= day / 24)
    }

    @Test
    fun intervalsStayWithinBounds() {
        val capped = ReviewScheduler(maxIntervalDays = 3.0)
        var state = ReviewState("i", Facet.RECALL)
        var now = 0L
        // Each review falls exactly on its due time, and the cap keeps every interval within three
        // days.
        repeat(6) {
            state = capped.review(state, Rating.EASY, now)
            assertTrue(state.dueAtMillis!! - now <= 3 * day)
            now = state.dueAtMillis!!
        }
        // On a first HARD review the floor sets the due time to exactly five days.
        val floored = ReviewScheduler(minIntervalDays = 5.0).review(ReviewState("i", Facet.RECALL), Rating.HARD, 0L)
        assertEquals(5 * day, floored.dueAtMillis)
    }
}
