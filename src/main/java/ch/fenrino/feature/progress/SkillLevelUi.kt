/*
 * Holds one skill's rounded confidence percent and CEFR estimate text.
 */
package ch.fenrino.feature.progress

import ch.fenrino.core.model.Skill

data class SkillLevelUi(val skill: Skill, val confidentPercent: Int, val cefrEstimate: String)
