package ch.fenrino.domain.learning.planner

/** The chosen session, in presentation order. */
data class SessionPlan(val blocks: List<PlanBlock>) {
    val exerciseIds: List<String> get() = blocks.flatMap { it.exerciseIds }
    /**
     * Can be false while exerciseIds is empty, when blocks hold no exercises.
     */
    val isEmpty: Boolean get() = blocks.isEmpty()
}
