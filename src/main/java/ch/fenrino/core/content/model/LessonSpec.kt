/*
 * Holds one lesson's serializable data: a title map, a sort index and lists of referenced ids.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

/**
 * Decoded input may omit either id list, which then comes out empty.
 */
@Serializable
data class LessonSpec(
    val id: String,
    val moduleStage: String,
    val orderIdx: Int,
    val title: Map<String, String>,
    val exerciseIds: List<String> = emptyList(),
    val newItemIds: List<String> = emptyList(),
)
