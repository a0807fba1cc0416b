/*
 * Holds one itemErrorSummaries row: an item's error totals, unresolved count and latest time.
 */
package ch.fenrino.core.database.dao

data class ItemErrorSummary(
    val itemId: String,
    val total: Int,
    val unresolved: Int,
    val lastAtMillis: Long,
)
