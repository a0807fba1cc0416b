package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

/**
 * A testing system: its localized name, its localized [disclaimer] text, and the component groups it is made of.
 */
@Serializable
data class ExamProfileSpec(
    val id: String,
    val name: Map<String, String>,
    val disclaimer: Map<String, String>,
    val componentGroups: List<ExamComponentGroupSpec>,
)
