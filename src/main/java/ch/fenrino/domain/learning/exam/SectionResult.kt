/*
 * Records one exam section's score as correct answers out of total, tagged with a skill.
 */
package ch.fenrino.domain.learning.exam

data class SectionResult(
    val sectionId: String,
    val skill: String,
    val correct: Int,
    val total: Int,
)
