/*
 * One exam's readiness bands keyed by group id, stamped with its time.
 */
package ch.fenrino.feature.progress.analytics

import ch.fenrino.domain.learning.exam.ReadinessBand

data class ReadinessPoint(
    val atMillis: Long,
    val bands: Map<String, ReadinessBand>,
)
