/*
 * Pairs a category string with an integer count.
 */
package ch.fenrino.core.database.dao

data class CategoryCount(val category: String, val count: Int)
