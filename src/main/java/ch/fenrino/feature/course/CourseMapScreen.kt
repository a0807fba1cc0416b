/*
 * Renders the course map as a scrollable list of one card per stage, built from the view model's
 * state. The screen reloads that state once when it enters composition. Locked stages list the
 * reasons they are still gated. Unlocked stages list their lessons, and tapping one passes its id
 * to the caller. Private helpers turn stages, skills and gate reasons into localized text.
 */
package ch.fenrino.feature.course

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ch.fenrino.core.model.CefrStage
import ch.fenrino.core.model.Skill
import ch.fenrino.domain.learning.gates.StageGateEvaluator
import kotlin.math.roundToInt

@Composable
fun CourseMapScreen(
    onOpenLesson: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CourseMapViewModel = hiltViewModel()
) {
    // The screen recomposes each time uiState emits a new value, so the list tracks the view model
    // without extra wiring.
    val state by viewModel.uiState.collectAsState()
    // The Unit key runs refresh once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) { viewModel.refresh() }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Each stage value is used as the item key, so the list must not contain the same stage
        // twice; LazyColumn rejects duplicate keys.
        items(state.stages, key = { it.stage }) { stage ->
            StageCard(stage = stage, onOpenLesson = onOpenLesson)
        }
    }
}

/**
 * A card shows either the gate reasons or the lessons, never both, because the two blocks need
 * opposite values of unlocked.
 */
@Composable
private fun StageCard(stage: StageUi, onOpenLesson: (String) -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The icon and its tint both follow unlocked, so the lock state is shown by the
                // icon shape and also by its colour.
                Icon(
                    if (stage.unlocked) Icons.Default.LockOpen else Icons.Default.Lock,
                    contentDescription = null,
                    tint = if (stage.unlocked) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.outline
                )
                Column {
                    Text(stage.stage.label, style = MaterialTheme.typography.titleMedium)
                    Text(stringResource(stage.stage.titleRes()), style = MaterialTheme.typography.bodySmall)
                }
            }
            if (!stage.unlocked && stage.reasons.isNotEmpty()) {
                stage.reasons.forEach { reason ->
                    Text(
                        reason.text(),
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // An unlocked stage with no lessons shows only its header, with no divider.
            if (stage.unlocked && stage.lessons.isNotEmpty()) {
                HorizontalDivider()
                stage.lessons.forEach { lesson ->
                    Row(
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onOpenLesson(lesson.id) }
                            .padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(lesson.title, style = MaterialTheme.typography.bodyMedium)
                        Icon(Icons.Default.PlayArrow, contentDescription = null)
                    }
                }
            }
        }
    }
}

/**
 * Must be composable because stringResource reads resources from composition. For example,
 * required 0.75 and actual 0.456 become 75 and 46, since 45.6 rounds to the nearest integer.
 */
@Composable
private fun StageGateEvaluator.GateReason.text(): String = when (this) {
    // Skill thresholds are fractions and are shown as whole percentages.
    is StageGateEvaluator.GateReason.SkillBelowThreshold -> stringResource(
        R.string.gate_skill_below,
        stringResource(skill.labelRes()),
        (required * 100).roundToInt(),
        (actual * 100).roundToInt()
    )
    is StageGateEvaluator.GateReason.NotEnoughLearnedItems -> stringResource(
        R.string.gate_items_below,
        required,
        actual
    )
    is StageGateEvaluator.GateReason.PreviousStageLocked -> stringResource(
        R.string.gate_previous_locked,
        stage.label
    )
}

/**
 * Only the four A1 stages have their own titles; every other stage falls back to the shared
 * stage_future string.
 */
private fun CefrStage.titleRes(): Int = when (this) {
    CefrStage.A1_0 -> R.string.stage_a1_0
    CefrStage.A1_1 -> R.string.stage_a1_1
    CefrStage.A1_2 -> R.string.stage_a1_2
    CefrStage.A1_3 -> R.string.stage_a1_3
    else -> R.string.stage_future
}

/**
 * This has no else branch, so each Skill must be mapped here and a new skill will not compile
 * until it gets a label.
 */
private fun Skill.labelRes(): Int = when (this) {
    Skill.VOCABULARY -> R.string.skill_vocabulary
    Skill.ARTICLES -> R.string.skill_articles
    Skill.LISTENING -> R.string.skill_listening
    Skill.READING -> R.string.skill_reading
    Skill.GRAMMAR -> R.string.skill_grammar
    Skill.SPELLING -> R.string.skill_spelling
    Skill.SPEAKING -> R.string.skill_speaking
    Skill.WRITING -> R.string.skill_writing
}
