package ch.fenrino.domain.learning.planner

/** One block of a session: a block type, its exercises and their estimated minutes. */
data class PlanBlock(
    val type: BlockType,
    val exerciseIds: List<String>,
    val estMinutes: Double,
)
