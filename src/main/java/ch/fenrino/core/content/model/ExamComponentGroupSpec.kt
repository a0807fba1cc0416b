/*
 * Serializable exam group with an id, a string-keyed title map and its sections in list order.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

@Serializable
public data class ExamComponentGroupSpec(
    val id: String,
    val title: Map<String, String>,
    val sections: List<ExamSectionSpec>,
)
