package ch.fenrino.feature.exam

import kotlinx.serialization.Serializable

/** Readiness band of one task group, with its obstacles. */
@Serializable
data class GroupReadinessDto(
    val groupId: String,
    val band: String,
    val obstacles: List<String>,
)
