package ch.fenrino.feature.onboarding

import ch.fenrino.core.model.Skill

/** UI model for the placement result of one skill. */
data class SkillResultUi(
    val skill: Skill,
    val level: Double,
    val stageLabel: String,
    val itemsAsked: Int,
)
