/*
 * Holds one serializable scenario: maps of localized text, a partner, goals and a list of nodes
 * looked up by key.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

@Serializable
data class ScenarioSpec(
    val id: String,
    val topicId: String,
    val cefrLevel: String,
    val title: Map<String, String>,
    val context: Map<String, String>,
    val partner: PartnerSpec,
    val goals: List<GoalSpec>,
    val startNode: String,
    val nodes: List<ScenarioNodeSpec>
) {
    /**
     * Scans the list in order, so with duplicate keys the first listed node wins, and an unknown
     * key gives null.
     */
    fun node(key: String): ScenarioNodeSpec? = nodes.firstOrNull { it.key == key }
}
