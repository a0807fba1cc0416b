package ch.fenrino.feature.exam

import kotlinx.serialization.Serializable

/** One exam section's score: correct answers out of total. */
@Serializable
data class SectionResultDto(
    val sectionId: String,
    val skill: String,
    val correct: Int,
    val total: Int,
)
