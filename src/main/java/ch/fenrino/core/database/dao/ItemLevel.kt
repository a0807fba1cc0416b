/*
 * Result row pairing an item id with its cefrLevel string.
 */
package ch.fenrino.core.database.dao

data class ItemLevel(
    val id: String,
    val cefrLevel: String,
)
