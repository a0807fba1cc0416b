/*
 * Draws the progress tab: a summary card of counts and per-skill estimates, a button that opens
 * analytics, and the error notebook filling the rest of the height. Data flows one way, from the
 * view model's uiState into OverviewCard, which lays out Stat cells in two rows of three plus one
 * row per skill. The screen asks the view model to refresh when it enters composition. The
 * navigation callbacks are passed straight to the button and the notebook.
 */
package ch.fenrino.feature.progress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import ch.fenrino.core.model.Skill

/**
 * Top-level navigation entry composed of the overview card, the analytics entry point
 * and the Error Notebook below.
 */
@Composable
public fun ProgressScreen(
    onStartDrill: (List<String>) -> Unit,
    onOpenAnalytics: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ProgressOverviewViewModel = hiltViewModel()
) {
    // collectAsState with no initial value only applies to a StateFlow, so the first frame uses
    // that flow's current value, and each new emission recomposes the card.
    val state by viewModel.uiState.collectAsState()

    // The Unit key makes the refresh run once each time the screen enters composition, not on
    // every recomposition. Leaving and returning to the screen starts it again.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        OverviewCard(state = state)
        TextButton(
            onClick = onOpenAnalytics,
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            Text(stringResource(R.string.progress_open_analytics))
        }
        // weight comes from the Column scope and gives the notebook whatever height is left after
        // the card and button are measured, so the notebook fills the screen without pushing them
        // off.
        ErrorNotebookScreen(
            onStartDrill = onStartDrill,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
private fun OverviewCard(state: ProgressOverviewUiState) {
    Card(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Stat(stringResource(R.string.progress_streak), state.dayStreak.toString())
                Stat(stringResource(R.string.progress_sessions_today), state.sessionsToday.toString())
                Stat(stringResource(R.string.progress_sessions_total), state.sessionsTotal.toString())
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Stat(stringResource(R.string.progress_words_learned), state.learnedWords.toString())
                // The value is shown as a whole string, so a value of 72 appears as "72%".
                Stat(stringResource(R.string.progress_accuracy), "${state.accuracyPercent}%")
                Stat(stringResource(R.string.progress_drill_words), state.drillWords.toString())
            }
            // When the list is empty, both the heading and the per-skill rows are left out.
            if (state.skills.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.progress_skills_title),
                    style = MaterialTheme.typography.titleSmall
                )
                state.skills.forEach { ui ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(stringResource(ui.skill.labelRes()), style = MaterialTheme.typography.bodyMedium)
                        // Each skill row shows the CEFR estimate, then a dot, then the confidence;
                        // a confidentPercent of 72 appears as "<estimate> · 72%".
                        Text("${ui.cefrEstimate} · ${ui.confidentPercent}%", style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
}

@Composable
private fun Stat(label: String, value: String) {
    // The value sits above its smaller label, centered, so the three cells in a row line up when
    // spread with SpaceBetween.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, style = MaterialTheme.typography.headlineSmall)
        Text(label, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * This when has no else branch, so adding a new Skill value stops compilation until it is given a
 * string resource here.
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
