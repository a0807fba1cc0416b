/*
 * Models the guided-dialogue player as one of four immutable states, from loading through intro
 * and running to finished; the running and finished states both carry the scenario and transcript.
 */
package ch.fenrino.feature.scenario

import ch.fenrino.core.content.model.ScenarioOptionSpec
import ch.fenrino.core.content.model.ScenarioSpec

/** Explicit, immutable state for the guided-dialogue player. */
sealed interface ScenarioUiState {
    data object Loading : ScenarioUiState
    data class Intro(val scenario: ScenarioSpec) : ScenarioUiState
    data class Running(
        val scenario: ScenarioSpec,
        val level: GuidanceLevel,
        val transcript: List<DialogueBubble>,
        val options: List<ScenarioOptionSpec>,
        val revealed: Set<Int>,
    ) : ScenarioUiState
    data class Finished(
        val scenario: ScenarioSpec,
        val transcript: List<DialogueBubble>,
        val goals: List<GoalResult>,
    ) : ScenarioUiState {
        /**
         * Also true when goals is empty, because all returns true for no elements.
         */
        val allAchieved: Boolean
            get() = goals.all { it.achieved }
    }
}
