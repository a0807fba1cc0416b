package ch.fenrino.feature.scenario

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Renders the transcript bubble at a given index of the running scenario panel,
 * wired to [ScenarioRunnerViewModel.replayPartner].
 */
class RunningPanelItem(private val state: ScenarioUiState.Running, private val viewModel: ScenarioRunnerViewModel) {
    @Composable
    operator fun invoke(index: Int) {
        // The index must lie within this state's transcript; an index beyond it makes this lookup
        // fail.
        val bubble = state.transcript[index]
        BubbleRow(bubble = bubble, onReplay = viewModel::replayPartner)
    }
}
