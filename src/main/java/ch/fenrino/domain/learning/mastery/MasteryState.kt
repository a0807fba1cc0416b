package ch.fenrino.domain.learning.mastery

/**
 * Per-facet mastery estimate.
 * @param sampleSize effective number of observations contributing to [level]
 */
data class MasteryState(
    val level: Double = 0.5,
    val sampleSize: Double = 0.0,
)
