package ch.fenrino.domain.learning.planner

import ch.fenrino.core.model.ErrorCategory
import ch.fenrino.core.model.Facet

/**
 * Everything the planner needs, passed in as plain data.
 */
data class PlannerInput(
    /** Target length in minutes. */
    val durationMinutes: Int,
    /** Per item and facet urgency, used to pick what's most due. */
    val dueByItemFacet: Map<String, Map<Facet, Double>>,  // itemId -> (facet -> urgency)
    /** Unresolved errors per item. */
    val unresolvedErrorsByItem: Map<String, Set<ErrorCategory>>,
    /** Items with a known listening gap. */
    val listeningGapItems: Set<String>,
    /** Items eligible as new content. */
    val newItemIds: Set<String>,
    /** Exercises seen recently. */
    val recentExerciseIds: Set<String>,
    /** Exercises the caller has marked eligible for this session. */
    val exercises: List<ExerciseCandidate>,
    /** Items flagged for drill. */
    val drillItemIds: Set<String> = emptySet(),
    /** Items considered mastered. */
    val masteredItemIds: Set<String> = emptySet(),
    /** Optional shuffle seed; null when unset. */
    val shuffleSeed: Long? = null,
)
