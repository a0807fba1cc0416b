package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

/**
 * One dialogue option of a scenario.
 *
 * @param next stage id to transition to on selection, or [ScenarioOptionSpec.END] to end the
 *             scenario.
 * @param goalTags goal tags this option carries when chosen.
 */
@Serializable
data class ScenarioOptionSpec(
    val textDe: String,
    val hintRu: String,
    val goalTags: List<String> = emptyList(),
    val next: String,
) {
    /**
     * Stage ids must differ from END, since a [next] equal to it means the scenario ends.
     */
    companion object {
        /** Sentinel for [next] that ends the scenario. */
        const val END = "end"
    }
}
