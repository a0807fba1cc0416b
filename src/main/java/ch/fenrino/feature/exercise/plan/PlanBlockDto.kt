/*
 * Serializable plan block with a type, exercise IDs and fractional estimated minutes.
 */
package ch.fenrino.feature.exercise.plan

import kotlinx.serialization.Serializable

@Serializable
data class PlanBlockDto(
    val type: String,
    val exerciseIds: List<String>,
    val estMinutes: Double,
)
