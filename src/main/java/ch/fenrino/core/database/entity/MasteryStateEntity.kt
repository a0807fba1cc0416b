package ch.fenrino.core.database.entity

/**
 * Level and sample size are both doubles, so fractional sample sizes fit.
 */
data class MasteryStateEntity(
    val subject: String,
    val subjectId: String,
    val level: Double,
    val sampleSize: Double,
    val cefrEstimate: String,
    val updatedAtMillis: Long,
)
