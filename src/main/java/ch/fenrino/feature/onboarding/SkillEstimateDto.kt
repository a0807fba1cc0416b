package ch.fenrino.feature.onboarding

import kotlinx.serialization.Serializable

/**
 * Serializable skill estimate: the level, how many items were asked, and whether the estimate converged.
 */
@Serializable
internal data class SkillEstimateDto(
    val level: Double,
    val itemsAsked: Int,
    val converged: Boolean,
)
