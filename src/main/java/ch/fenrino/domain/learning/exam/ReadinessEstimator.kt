package ch.fenrino.domain.learning.exam

/**
 * Pure readiness estimator over per-section results.
 */
class ReadinessEstimator(
  private val belowThreshold: Double = 0.4,
  private val reachedThreshold: Double = 0.65,
  private val minItemsForEstimate: Int = 5,
) {
  /**
   * The overall correct ratio picks the band; skills with missed items become
   * obstacles, sorted by descending number of misses.
   */
  fun estimate(groupId: String, sections: List<SectionResult>): GroupReadiness {
    val totalItems = sections.sumOf { it.total }
    // An empty list has total 0 and returns here, before the division.
    if (totalItems < minItemsForEstimate) {
      return GroupReadiness(groupId, ReadinessBand.INSUFFICIENT_DATA, emptyList())
    }
    val ratio = sections.sumOf { it.correct } / totalItems.toDouble()
    val band =
      when {
        // Exactly 0.4 is borderline and exactly 0.65 is reached; 5 of 8 (0.625) is borderline.
        ratio < belowThreshold -> ReadinessBand.LIKELY_BELOW
        ratio >= reachedThreshold -> ReadinessBand.LIKELY_REACHED
        else -> ReadinessBand.BORDERLINE
      }
    // Skills with no misses are dropped; ties keep first-seen order because the sort is stable.
    val obstacles =
      sections.filter { it.total > 0 }.groupBy { it.skill }
        .mapValues { (_, s) -> s.sumOf { it.total - it.correct } }
        .filterValues { it > 0 }
        .entries.sortedByDescending { it.value }
        .map { it.key }
    return GroupReadiness(groupId, band, obstacles)
  }
}
