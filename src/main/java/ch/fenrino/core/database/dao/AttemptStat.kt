/*
 * Holds one attempt's time, correctness, response time and optional details.
 */
package ch.fenrino.core.database.dao

data class AttemptStat(
    val atMillis: Long,
    val correct: Boolean,
    val facet: String?,
    val responseMs: Long,
    val replaysUsed: Int?,
    val itemId: String?,
)
