/*
 * Renders the answer controls for one exercise, plus a small audio control bar for lesson
 * playback. ExerciseInput picks one of three private pickers by exercise type: fixed article
 * buttons, one button per option, or a free-text field with extra letter buttons. Each picker
 * reports the answer as a single string through onSubmit, and none of them checks whether it is
 * correct. Only the typed picker holds its own state, a saveable text value scoped to the key it
 * receives. AudioExercisePanel reads the selected speed from the player's state flow and passes
 * button and chip taps straight to the player.
 */
package ch.fenrino.feature.exercise.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import ch.fenrino.core.audio.LessonAudioPlayer
import ch.fenrino.core.audio.PlaybackSpeed
import ch.fenrino.core.content.model.ExerciseSpec
import ch.fenrino.core.content.model.ExerciseType

/**
 * Input dispatcher for one exercise. Renders the picker that matches the exercise's type and emits the
 * answer through [onSubmit].
 */
@Composable
fun ExerciseInput(
    exercise: ExerciseSpec,
    enabled: Boolean,
    onSubmit: (value: String) -> Unit,
    modifier: Modifier = Modifier,
    key: Any? = exercise.id,
) {
    // Any type other than the three named here falls through to free typing, so a new exercise
    // type gets a text field unless it is added to a branch.
    when (exercise.type) {
        ExerciseType.ARTICLE_PICK -> ArticlePickInput(
            enabled = enabled,
            onSubmit = onSubmit,
            modifier = modifier,
        )
        ExerciseType.MCQ, ExerciseType.TRUE_FALSE -> McqInput(
            spec = exercise,
            enabled = enabled,
            onSubmit = onSubmit,
            modifier = modifier,
        )
        else -> TypedInput(
            enabled = enabled,
            onSubmit = onSubmit,
            modifier = modifier,
            // Reset the typed text whenever the key changes.
            key = key,
        )
    }
}

@Composable
private fun ArticlePickInput(
    enabled: Boolean,
    onSubmit: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each button submits its own word, so the value sent is the literal lowercase der, die or
        // das.
        listOf("der", "die", "das").forEach { article ->
            Button(
                onClick = { onSubmit(article) },
                enabled = enabled,
                modifier = Modifier.weight(1f),
            ) { Text(article, style = MaterialTheme.typography.titleMedium) }
        }
    }
}

@Composable
private fun McqInput(
    spec: ExerciseSpec,
    enabled: Boolean,
    onSubmit: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The value submitted is the option key, not the text shown on the button.
        spec.options.forEach { option ->
            OutlinedButton(
                onClick = { onSubmit(option.key) },
                enabled = enabled,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The label is the first of the option's text values, or empty when there are
                // none; which value comes first depends on that collection's iteration order.
                Text(option.text.values.firstOrNull().orEmpty())
            }
        }
    }
}

@Composable
private fun TypedInput(
    enabled: Boolean,
    onSubmit: (String) -> Unit,
    modifier: Modifier = Modifier,
    key: Any?,
) {
    // TextFieldValue.Saver keeps both the text and the selection across configuration changes, and
    // the key argument discards them when the key changes.
    var text by rememberSaveable(key, stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }

    // Replaces the selection with the letter, or inserts it at the cursor when the selection is
    // collapsed, then places the cursor right after it. Using min and max makes a selection
    // dragged backwards behave the same. For example, with text Hund and selection 1 to 3, the
    // result is Häd with the cursor at 2. The +1 holds because each letter passed in is one
    // character long.
    fun insertCharacter(char: String) {
        val selection = text.selection
        val newText = text.text.replaceRange(selection.min, selection.max, char).toString()
        text = TextFieldValue(newText, selection = TextRange(selection.min + 1))
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Storing the whole value keeps the user's cursor moves, so letter buttons insert where
        // the cursor actually is.
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            enabled = enabled,
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            listOf("ä", "ö", "ü", "ß").forEach { char ->
                OutlinedButton(
                    onClick = { insertCharacter(char) },
                    enabled = enabled,
                ) { Text(char) }
            }
        }
        // Blank text keeps the button disabled, but non-blank text is submitted exactly as typed,
        // surrounding spaces included, and is not cleared afterwards.
        Button(
            onClick = { onSubmit(text.text) },
            enabled = enabled && text.text.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
            content = ExerciseInputContent.submitLabel,
        )
    }
}

@Composable
fun AudioExercisePanel(player: LessonAudioPlayer, modifier: Modifier = Modifier) {
    // The chips recompose on each state emission, so the highlighted speed follows the player
    // rather than any local choice.
    val playerState by player.state.collectAsState()
    Card(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = player::play, content = ExerciseInputContent.playIcon)
            IconButton(onClick = player::replay, content = ExerciseInputContent.replayIcon)
            // A tap only asks the player to change speed; the highlight moves once the new state
            // arrives.
            PlaybackSpeed.entries.forEach { speed ->
                FilterChip(
                    selected = playerState.speed == speed,
                    onClick = { player.setSpeed(speed) },
                    label = { Text(speed.label) },
                )
            }
        }
    }
}
