/*
 * Row for recentItemResults: an item id and whether that attempt was correct.
 */
package ch.fenrino.core.database.dao

data class ItemResult(
    val itemId: String,
    val correct: Boolean,
)
