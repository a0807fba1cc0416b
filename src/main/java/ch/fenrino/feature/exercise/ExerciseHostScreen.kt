/*
 * Renders lesson playback by collecting the view model's uiState and switching on its three
 * states: a centered spinner while loading, the exercise view while running, and a score summary
 * when finished. In the running view, answers go to model::submit. Once feedback is present, the
 * input is disabled and FeedbackPanel shows the verdict until its button calls model::next.
 * FinishedPanel reports the score and hands control back through onFinished.
 */
package ch.fenrino.feature.exercise

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import ch.fenrino.feature.exercise.components.AudioExercisePanel
import ch.fenrino.feature.exercise.components.ExerciseInput

/**
 * UI layer for lesson playback. Renders the current [ExerciseHostUiState] exposed by
 * [ExerciseHostViewModel].
 */
@Composable
fun ExerciseHostScreen(
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
    model: ExerciseHostViewModel = hiltViewModel(),
) {
    // collectAsState recomposes this screen whenever the view model emits a new state.
    val state by model.uiState.collectAsState()

    // Binding the state to a local val lets each branch smart-cast it to its subtype, which the
    // delegated property alone does not allow.
    when (val current = state) {
        is ExerciseHostUiState.Loading -> Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) { CircularProgressIndicator() }

        is ExerciseHostUiState.Running -> Column(
            modifier = modifier
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // index is zero-based, so the bar counts the current exercise as reached: index 0 of 4
            // gives (0 + 1) / 4 = 0.25, and the last exercise fills the bar.
            LinearProgressIndicator(
                progress = { (current.index + 1f) / current.total },
                modifier = Modifier.fillMaxWidth(),
            )
            // Only the "ru" entry of the prompt map is shown; if that key is missing, the title is
            // empty.
            Text(
                text = current.exercise.prompt["ru"] ?: "",
                style = MaterialTheme.typography.titleLarge,
            )
            if (current.audioUri != null) {
                AudioExercisePanel(player = model.audioPlayer)
            }
            // enabled is false while feedback is on screen, so no second answer can be submitted
            // before next is called.
            ExerciseInput(
                exercise = current.exercise,
                enabled = current.feedback == null,
                onSubmit = model::submit,
            )
            current.feedback?.let { feedback ->
                FeedbackPanel(feedback = feedback, onNext = model::next)
            }
        }

        is ExerciseHostUiState.Finished -> FinishedPanel(
            finished = current,
            onFinished = onFinished,
            modifier = modifier,
        )
    }
}

@Composable
private fun FeedbackPanel(feedback: Feedback, onNext: () -> Unit) {
    Card {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            val correct = feedback.result.correct
            Text(
                text = if (correct) "Верно!" else "Неверно",
                style = MaterialTheme.typography.titleMedium,
                color = if (correct) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
            )
            // The expected answer is only added when the submitted one was wrong.
            if (!correct) {
                Text("Правильный ответ: ${feedback.result.expected}")
            }
            // Each of these optional lines appears only when its field is non-null.
            feedback.transcriptDe?.let { Text("Вы слышали: $it") }
            feedback.chVariant?.let { Text("В Швейцарии говорят: $it") }
            feedback.explanationRu?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            Button(onClick = onNext, modifier = Modifier.fillMaxWidth()) {
                Text("Далее")
            }
        }
    }
}

@Composable
private fun FinishedPanel(
    finished: ExerciseHostUiState.Finished,
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Урок завершён", style = MaterialTheme.typography.headlineMedium)
        // The score is shown as correctCount out of total exercises.
        Text("Правильно: ${finished.correctCount} из ${finished.total}")
        Button(onClick = onFinished) { Text("На главную") }
    }
}
