package ch.fenrino.domain.learning.exam

/** Readiness estimate for one group. */
data class GroupReadiness(
  val groupId: String,
  val band: ReadinessBand,
  /** Skill ids sorted by descending number of missed items. */
  val obstacles: List<String>,
)
