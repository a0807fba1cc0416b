/*
 * Renders a scripted role-play by switching on the view model's UI state: a spinner while loading,
 * an intro where the learner picks a guidance level, a running dialogue with answer options, and a
 * goal summary at the end. Data flows one way. The screen reads uiState and sends taps back
 * through start, choose and reveal, and the view model responds with the next state. The screen
 * holds no scenario state of its own beyond the level picked before starting and each bubble's
 * translation toggle. onFinished is passed only to the finished panel's button, so leaving the
 * screen is left to the caller.
 */
package ch.fenrino.feature.scenario

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * The scripted role-play — a pure renderer over [ScenarioRunnerViewModel].
 *
 * It offers only the options the scenario predefines. The dialogue is a conversational
 * transcript — user turns right-aligned, partner lines left-aligned — like a messenger.
 */
@Composable
fun ScenarioRunnerScreen(
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
    model: ScenarioRunnerViewModel = hiltViewModel(),
) {
    val ui by model.uiState.collectAsState()
    // Binding the state to a local val lets each branch smart-cast it, which the delegated ui
    // property would not allow, since every read of it goes through a getter.
    when (val state = ui) {
        is ScenarioUiState.Loading -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is ScenarioUiState.Intro -> IntroPanel(state, model::start, modifier)
        is ScenarioUiState.Running -> RunningPanel(state, model, modifier)
        is ScenarioUiState.Finished -> FinishedPanel(state, onFinished, modifier)
    }
}

/**
 * Shows the scenario's title, context, partner and goals, and keeps the chosen guidance level
 * locally until the start button hands it to onStart.
 */
@Composable
private fun IntroPanel(
    intro: ScenarioUiState.Intro,
    onStart: (GuidanceLevel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps the selected level across configuration changes. Because
    // GuidanceLevel is an enum, it can be saved without a custom saver.
    var level by rememberSaveable { mutableStateOf(GuidanceLevel.FULL_PHRASES) }
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Every localized map is read with this key. A missing translation shows an empty string
        // instead of failing, and a goal without a label falls back to its tag.
        val russian = "ru"
        Text(intro.scenario.title[russian] ?: "", style = MaterialTheme.typography.headlineSmall)
        Text(intro.scenario.context[russian] ?: "", style = MaterialTheme.typography.bodyMedium)
        Text(
            stringResource(R.string.scenario_partner_intro, intro.scenario.partner.name, intro.scenario.partner.role[russian] ?: ""),
            style = MaterialTheme.typography.bodySmall,
        )
        Text(stringResource(R.string.scenario_goals_title), style = MaterialTheme.typography.titleMedium)
        intro.scenario.goals.forEach { goal ->
            Text("• ${goal.label[russian] ?: goal.tag}", style = MaterialTheme.typography.bodyMedium)
        }
        // Pick the guidance level before the run starts (default: full phrases).
        Text(stringResource(R.string.scenario_level_title), style = MaterialTheme.typography.titleMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // The two chips form a single-select group. Each click overwrites level, so exactly
            // one chip is selected at any time.
            FilterChip(
                selected = level == GuidanceLevel.FULL_PHRASES,
                onClick = { level = GuidanceLevel.FULL_PHRASES },
                label = { Text(stringResource(R.string.scenario_level_phrases)) },
            )
            FilterChip(
                selected = level == GuidanceLevel.KEYWORD_HINTS,
                onClick = { level = GuidanceLevel.KEYWORD_HINTS },
                label = { Text(stringResource(R.string.scenario_level_hints)) },
            )
        }
        // The level is read when the button is clicked, so the chip selected at that moment is the
        // one passed to start.
        Button(onClick = { onStart(level) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.scenario_start))
        }
    }
}

/**
 * Lays out the transcript above the option panel. Which buttons appear, and which view model call
 * they make, depends on the running state's level and revealed set.
 */
@Composable
private fun RunningPanel(
    running: ScenarioUiState.Running,
    model: ScenarioRunnerViewModel,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    // Keep the newest bubble in view as turns are appended.
    LaunchedEffect(running.transcript.size) {
        // The effect is keyed on the transcript size, so it reruns only when that count changes.
        // For example, going from 3 to 4 bubbles scrolls to index 3. The guard stops it from
        // asking for index -1 when the transcript is empty.
        if (running.transcript.isNotEmpty()) listState.animateScrollToItem(running.transcript.size - 1)
    }

    // The weight on the lazy list gives it all height left over after the option panel is
    // measured, which keeps the options pinned to the bottom while the dialogue scrolls.
    Column(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
        // Conversation bubbles (messenger convention: me right, partner left).
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(running.transcript.size) { index ->
                // Replay can only fire for partner bubbles with audio, because BubbleRow draws the
                // replay icon only for those.
                RunningPanelItem(running, model)(index)
            }
        }

        // Option panel — rendered according to the guidance level.
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Options are identified to the view model only by their position, so choose and
            // reveal must interpret the index against this same options list. Under FULL_PHRASES
            // the revealed set is ignored. Under KEYWORD_HINTS a hidden option can only be
            // revealed, and choose becomes reachable once its index appears in revealed.
            running.options.forEachIndexed { index, option ->
                if (running.level == GuidanceLevel.FULL_PHRASES) {
                    // Default: the full German options, visible immediately and tappable.
                    OutlinedButton(onClick = { model.choose(index) }, modifier = Modifier.fillMaxWidth()) {
                        Text(option.textDe)
                    }
                } else if (index in running.revealed) {
                    // Revealed: the German is shown and now tappable.
                    OutlinedButton(onClick = { model.choose(index) }, modifier = Modifier.fillMaxWidth()) {
                        Text(option.textDe)
                    }
                } else {
                    // Hidden: a Russian keyword hint; tapping reveals that option's German.
                    OutlinedButton(onClick = { model.reveal(index) }, modifier = Modifier.fillMaxWidth()) {
                        // Only the Russian hint is shown here. The German text stays out of the
                        // composition until the option is revealed.
                        Text(
                            stringResource(R.string.scenario_hint_prefix, option.hintRu),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
    }
}

/** One dialogue bubble; partner bubbles carry a replay icon and a tap-to-show-translation line. */
@Composable
internal fun BubbleRow(bubble: DialogueBubble, onReplay: () -> Unit) {
    // Saved per bubble text, so a revealed translation survives recreation.
    var showTranslation by rememberSaveable(bubble.textDe) { mutableStateOf(false) }
    // Partner lines start at the left and the learner's lines at the right. The card colour below
    // switches on the same flag, so alignment and colour always match.
    val alignment = if (bubble.fromPartner) Arrangement.Start else Arrangement.End
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = alignment, verticalAlignment = Alignment.Top) {
        // The width cap keeps long lines wrapping inside a bubble instead of spanning the whole
        // row.
        Card(
            modifier = Modifier.widthIn(max = 300.dp),
            colors = CardDefaults.cardColors(
                containerColor = if (bubble.fromPartner) MaterialTheme.colorScheme.surfaceVariant
                else MaterialTheme.colorScheme.primaryContainer,
            ),
        ) {
            Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(bubble.textDe, style = MaterialTheme.typography.bodyLarge)
                    // The replay button appears only for partner bubbles that carry audio. The
                    // learner's own bubbles never show one.
                    if (bubble.fromPartner && bubble.audioUri != null) {
                        IconButton(onClick = onReplay) { Icon(Icons.Default.PlayArrow, contentDescription = null) }
                    }
                }
                // The translation line needs both a partner bubble and a non-null Russian text.
                // Once shown it stays shown, since nothing sets showTranslation back to false.
                if (bubble.fromPartner && bubble.textRu != null) {
                    if (showTranslation) {
                        Text(bubble.textRu, style = MaterialTheme.typography.bodySmall)
                    } else {
                        Text(
                            stringResource(R.string.scenario_show_translation),
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.padding(top = 2.dp).clickable { showTranslation = true },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Summarizes the outcome: the headline reflects whether every goal was met, each goal gets a pass
 * or fail mark, and the finish button calls onFinished.
 */
@Composable
private fun FinishedPanel(
    finished: ScenarioUiState.Finished,
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Only the allAchieved flag decides the headline; the per-goal results below do not affect
        // it.
        val headline = if (finished.allAchieved) R.string.scenario_done_all else R.string.scenario_done_partial
        Text(stringResource(headline), style = MaterialTheme.typography.headlineSmall)
        finished.goals.forEach { result ->
            val mark = if (result.achieved) "✓" else "✗"
            // Achieved goals use the primary colour and missed ones the error colour, so the mark
            // and the colour always agree for each goal.
            Text(
                "$mark ${result.labelRu}",
                style = MaterialTheme.typography.bodyLarge,
                color = if (result.achieved) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
            )
        }
        // The retry hint appears only when at least one goal was missed, which is the same
        // condition that selected the partial headline.
        if (!finished.allAchieved) {
            Text(stringResource(R.string.scenario_retry_hint), style = MaterialTheme.typography.bodyMedium)
        }
        Button(onClick = onFinished, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.scenario_finish))
        }
    }
}
