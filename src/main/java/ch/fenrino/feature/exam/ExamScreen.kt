/*
 * Shows the exam flow by observing the view model's uiState and switching among a spinner, an
 * unavailable message, an intro panel, a running panel and a results panel. The intro panel lets
 * the user pick a profile and start. The running panel shows the current exercise with a
 * countdown, and sends answers and audio replays to the view model. The results panel lists
 * readiness per component group with section scores, and calls onFinished when dismissed. Profile,
 * group, section and exercise texts are read from maps under the "ru" key and become empty when
 * that key is absent.
 */
package ch.fenrino.feature.exam

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ch.fenrino.domain.learning.exam.GroupReadiness
import ch.fenrino.domain.learning.exam.ReadinessCopy
import ch.fenrino.feature.exercise.components.ExerciseInput

@Composable
fun ExamScreen(
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
    model: ExamViewModel = hiltViewModel(),
) {
    // Each new uiState value recomposes this and selects one panel. Intro gets only the start and
    // profile callbacks. Running gets the whole model because it also reads replaysLeft and calls
    // replayAudio and submit.
    when (val s = model.uiState.collectAsState().value) {
        is ExamUiState.Loading -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is ExamUiState.Unavailable -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.exam_unavailable))
        }
        is ExamUiState.Intro -> IntroPanel(s, model::start, model::selectProfile, modifier)
        is ExamUiState.Running -> RunningPanel(s, model, modifier)
        is ExamUiState.Finished -> ResultsPanel(s, onFinished, modifier)
    }
}

@Composable
private fun IntroPanel(
    s: ExamUiState.Intro,
    onStart: () -> Unit,
    onSelectProfile: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The profile chips appear only when two or more profiles are available. With a single
        // profile, no selector is drawn.
        if (s.available.size > 1) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Only the first component of each entry is used, as the profile id. The chip
                // label is the second dot-separated part of the id, uppercased: "x.b1.y" shows
                // "B1". An id without a dot shows unchanged.
                s.available.forEach { (profileId, _) ->
                    FilterChip(
                        selected = s.profile.id == profileId,
                        onClick = { onSelectProfile(profileId) },
                        label = { Text(profileId.split(".").getOrNull(1)?.uppercase() ?: profileId) },
                    )
                }
            }
        }
        Text(s.profile.name["ru"].orEmpty(), style = MaterialTheme.typography.headlineSmall)
        Text(s.profile.disclaimer["ru"].orEmpty(), style = MaterialTheme.typography.bodyMedium)
        s.profile.componentGroups.forEach { group ->
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(group.title["ru"].orEmpty(), style = MaterialTheme.typography.titleMedium)
                    // Each line shows the section's exercise count and its time limit in whole
                    // minutes by integer division. A 90-second limit shows 1, and anything under
                    // 60 shows 0.
                    group.sections.forEach { section ->
                        Text(
                            stringResource(
                                R.string.exam_section_line,
                                section.title["ru"].orEmpty(),
                                section.exerciseCount,
                                section.timeLimitSeconds / 60,
                            ),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
        Text(
            stringResource(R.string.exam_rules),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.outline,
        )
        Button(onClick = onStart, modifier = Modifier.fillMaxWidth()) {
            // The start label includes the intro state's total exercise count.
            Text(stringResource(R.string.exam_start, s.totalExercises))
        }
    }
}

@Composable
private fun RunningPanel(s: ExamUiState.Running, model: ExamViewModel, modifier: Modifier = Modifier) {
    Column(
        modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                stringResource(
                    R.string.exam_progress_line,
                    s.sectionTitleRu,
                    s.exerciseIndex + 1,
                    s.exerciseCount,
                ),
                style = MaterialTheme.typography.labelLarge,
            )
            // The remaining time is split into minutes and zero-padded seconds. For example, 125
            // seconds becomes 2 and 5 and renders as "2:05".
            val mm = s.remainingSeconds / 60
            val ss = s.remainingSeconds % 60
            // The timer text switches to the error color once fewer than 30 seconds remain.
            Text(
                "%d:%02d".format(mm, ss),
                style = MaterialTheme.typography.labelLarge,
                color = if (s.remainingSeconds < 30) MaterialTheme.colorScheme.error
                else MaterialTheme.colorScheme.onSurface,
            )
        }
        // The current exercise counts as reached. Index 0 of 4 gives 0.25, and the last exercise
        // gives 1.0.
        LinearProgressIndicator(
            progress = { (s.exerciseIndex + 1f) / s.exerciseCount },
            modifier = Modifier.fillMaxWidth(),
        )
        Text(s.exercise.prompt["ru"].orEmpty(), style = MaterialTheme.typography.titleLarge)
        // The replay button exists only when the current exercise has an audio URI.
        if (s.audioUri != null) {
            // replaysLeft is read during composition, and the button is disabled once it reaches
            // zero.
            val left = model.replaysLeft()
            OutlinedButton(onClick = model::replayAudio, enabled = left > 0) {
                Icon(Icons.Filled.Replay, contentDescription = null)
                Text(stringResource(R.string.exam_replays_left, left))
            }
        }
        // Input is always enabled here. The key combines section and exercise indices, so it
        // differs for every exercise position in the exam.
        ExerciseInput(
            exercise = s.exercise,
            enabled = true,
            onSubmit = model::submit,
            key = "${s.sectionIndex}-${s.exerciseIndex}",
        )
    }
}

@Composable
private fun ResultsPanel(s: ExamUiState.Finished, onFinished: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.exam_results_title), style = MaterialTheme.typography.headlineSmall)
        // One card is drawn per readiness entry, in the order of s.groups.
        s.groups.forEach { readiness ->
            ReadinessCard(s, readiness)
        }
        Text(
            ReadinessCopy.DISCLAIMER_RU,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.outline,
        )
        Button(onClick = onFinished, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.exam_done))
        }
    }
}

@Composable
private fun ReadinessCard(s: ExamUiState.Finished, readiness: GroupReadiness) {
    // first throws if no component group in the profile has the readiness group's id. Every
    // readiness entry must therefore refer to a group of the same profile.
    val group = s.profile.componentGroups.first { it.id == readiness.groupId }
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(group.title["ru"].orEmpty(), style = MaterialTheme.typography.titleMedium)
            // The band text is always built with the level argument "A1", whatever profile was
            // taken.
            Text(ReadinessCopy.bandRu(readiness.band, "A1"), style = MaterialTheme.typography.bodyLarge)
            // Only section results whose ids belong to this group are listed, kept in the order of
            // sectionResults. Each result's title comes from the matching section spec.
            s.sectionResults.filter { sec -> group.sections.any { it.id == sec.sectionId } }
                .forEach { section ->
                    val spec = group.sections.first { it.id == section.sectionId }
                    Text(
                        stringResource(R.string.exam_section_score, spec.title["ru"].orEmpty(), section.correct, section.total),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            // The obstacles line is shown only when the list is non-empty, and it uses the error
            // color.
            if (readiness.obstacles.isNotEmpty()) {
                Text(
                    stringResource(R.string.exam_obstacles, obstaclesRu(readiness.obstacles)),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                )
            }
        }
    }
}

/**
 * Known obstacle keys are mapped to Russian labels, and unknown keys pass through unchanged. The
 * results are joined with ", ", so ["articles", "grammar"] gives "артикли, grammar".
 */
private fun obstaclesRu(obstacles: List<String>): String = obstacles.joinToString(", ") {
    when (it) {
        "spelling" -> "правописание"
        "articles" -> "артикли"
        "listening" -> "аудирование"
        "vocabulary" -> "словарный запас"
        else -> it
    }
}
