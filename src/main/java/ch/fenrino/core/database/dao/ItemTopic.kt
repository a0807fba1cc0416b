/*
 * Result row pairing an item id with its topicId string.
 */
package ch.fenrino.core.database.dao

data class ItemTopic(
    val id: String,
    val topicId: String,
)
