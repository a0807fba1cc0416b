package ch.fenrino.feature.exercise

import ch.fenrino.core.database.entity.ReviewStateEntity
import ch.fenrino.core.model.Facet
import ch.fenrino.core.model.ReviewState

/**
 * Takes the facet separately instead of parsing the stored name; callers must pass the matching
 * Facet.
 */
private fun ReviewStateEntity.toDomain(facet: Facet): ReviewState = ReviewState(
    itemId = itemId,
    facet = facet,
    stability = stability,
    difficulty = difficulty,
    reps = reps,
    lapses = lapses,
    streak = streak,
    drillActive = drillActive,
    lastReviewAtMillis = lastReviewAtMillis,
    dueAtMillis = dueAtMillis,
)

/**
 * The facet is stored by its enum name, so renaming a Facet constant breaks matching with rows
 * already saved.
 */
private fun ReviewState.toEntity(): ReviewStateEntity = ReviewStateEntity(
    itemId = itemId,
    facet = facet.name,
    stability = stability,
    difficulty = difficulty,
    reps = reps,
    lapses = lapses,
    streak = streak,
    drillActive = drillActive,
    lastReviewAtMillis = lastReviewAtMillis,
    dueAtMillis = dueAtMillis,
)
