/*
 * Shows the placement test by collecting PlacementViewModel's UI state and drawing one of four
 * branches: a spinner while loading, a skip-only message when no test is available, one exercise
 * per question, or a per-skill result summary. Answers flow into the placement view model through
 * submit, which moves the state forward. The screen leaves through the onboarding view model in
 * one of two ways: completeFromZero from the unavailable or question views, or
 * completeAfterPlacement from the result view. The placement view model comes from Hilt by
 * default, and the onboarding one must be supplied by the caller.
 */
package ch.fenrino.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ch.fenrino.feature.exercise.components.AudioExercisePanel
import ch.fenrino.feature.exercise.components.ExerciseInput

/**
 * Placement test: one exercise at a time, with a "start from zero" option
 * that skips the test entirely.
 */
@Composable
fun PlacementScreen(
    onboardingViewModel: OnboardingViewModel,
    modifier: Modifier = Modifier,
    placementViewModel: PlacementViewModel = hiltViewModel(),
) {
    // collectAsState subscribes to the state flow, so each new state the view model emits
    // recomposes this screen and picks a new branch.
    val state by placementViewModel.uiState.collectAsState()

    // Binding the subject to current lets each branch read the fields of its own subtype through a
    // smart cast.
    when (val current = state) {
        is PlacementUiState.Loading -> {
            Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }

        is PlacementUiState.Unavailable -> {
            Column(
                modifier = modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = stringResource(R.string.onb_placement_unavailable))
                // When no test can be offered, starting from zero is the only way forward.
                Button(onClick = onboardingViewModel::completeFromZero) {
                    Text(text = stringResource(R.string.onb_placement_skip))
                }
            }
        }

        is PlacementUiState.Question -> {
            Column(
                modifier = modifier.fillMaxSize().padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    text = stringResource(R.string.onb_placement_question, current.questionNumber),
                    style = MaterialTheme.typography.labelLarge,
                )
                Text(
                    text = stringResource(R.string.onb_placement_hint),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.outline,
                )
                // The prompt is looked up by the "ru" key, so an exercise without that entry shows
                // a blank title rather than failing.
                Text(
                    text = current.exercise.prompt["ru"] ?: "",
                    style = MaterialTheme.typography.titleLarge,
                )
                // The audio panel appears only for questions flagged with audio, and it uses the
                // view model's shared player.
                if (current.hasAudio) {
                    AudioExercisePanel(player = placementViewModel.audioPlayer)
                }
                // The question number is passed as key, so each new question hands the input
                // a different key value.
                ExerciseInput(
                    exercise = current.exercise,
                    enabled = true,
                    onSubmit = placementViewModel::submit,
                    key = current.questionNumber,
                )
                // The user can abandon the test on any question and finish onboarding as if
                // starting from zero, the same action the unavailable branch offers.
                TextButton(onClick = onboardingViewModel::completeFromZero) {
                    Text(text = stringResource(R.string.onb_placement_skip))
                }
            }
        }

        is PlacementUiState.Finished -> {
            // The finished state is drawn by a separate panel that receives both the results and
            // the onboarding view model.
            PlacementResultPanel(
                finished = current,
                onboardingViewModel = onboardingViewModel,
                modifier = modifier,
            )
        }
    }
}

/**
 * Lists one card per skill result, then a button that ends onboarding with the placement outcome.
 * An empty result list leaves only the headings and the button.
 */
@Composable
private fun PlacementResultPanel(
    finished: PlacementUiState.Finished,
    onboardingViewModel: OnboardingViewModel,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = stringResource(R.string.onb_result_title),
            style = MaterialTheme.typography.headlineMedium,
        )
        Text(
            text = stringResource(R.string.onb_result_body),
            style = MaterialTheme.typography.bodyMedium,
        )
        finished.results.forEach { result ->
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // SpaceBetween puts the skill name at the left edge and the stage and item
                    // count at the right edge of the card.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = stringResource(labelRes(result.skill)),
                            style = MaterialTheme.typography.titleSmall,
                        )
                        // stageLabel is inserted as it stands, but the asked-item count goes
                        // through a formatted resource. For example, itemsAsked 5 fills the
                        // resource's placeholder with 5.
                        Text(
                            text = "${result.stageLabel} · ${stringResource(R.string.onb_result_items, result.itemsAsked)}",
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // The bar reads level as a fraction of its width, so a level of 0.4 fills 40
                    // percent.
                    LinearProgressIndicator(
                        progress = { result.level.toFloat() },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
        // This is the only exit from the result panel, and it hands completion to the onboarding
        // view model.
        Button(
            onClick = onboardingViewModel::completeAfterPlacement,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = stringResource(R.string.onb_result_start))
        }
    }
}
