/*
 * Holds the onboarding choices, with defaults for a fresh start: target level "A1", 10 daily
 * minutes, a self-rated level per skill, and completed set to false.
 */
package ch.fenrino.feature.onboarding

import ch.fenrino.core.model.Skill

data class OnboardingUiState(
    val targetLevel: String = "A1",
    val dailyMinutes: Int = 10,
    val manualLevels: Map<Skill, SelfLevel> = MANUAL_SKILLS.associateWith { SelfLevel.NONE },
    val completed: Boolean = false,
) {
    companion object {
        /**
         * This list sets which skills get a manual level, and its order sets the key order of the
         * default map.
         */
        val MANUAL_SKILLS: List<Skill> = listOf(
            Skill.VOCABULARY,
            Skill.ARTICLES,
            Skill.LISTENING,
            Skill.READING,
            Skill.GRAMMAR,
            Skill.SPELLING,
        )
    }
}
