package ch.fenrino.core.database.entity

/**
 * Section results and readiness may be null; when set, both hold JSON text.
 */
data class MockExamAttemptEntity(
    val id: String,
    val examProfileId: String,
    val mode: String,
    val startedAtMillis: Long,
    // Null while the attempt is still running.
    val finishedAtMillis: Long?,
    val sectionResultsJson: String?,
    val readinessJson: String?,
)
