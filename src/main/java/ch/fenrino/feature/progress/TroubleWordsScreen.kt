/*
 * Lists words that have recorded errors, one card each, and lets the user start a drill for a
 * single word or for all of them. The screen collects TroubleWordsViewModel's uiState and asks for
 * a refresh on entering composition. Taps call the suspending drillFor or drillAll from a
 * composition-scoped coroutine, and the returned strings reach onStartDrill only when the list is
 * non-empty. TroubleWordCard draws one word and hands its tap back through onTrain.
 */
package ch.fenrino.feature.progress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ch.fenrino.core.designsystem.color
import kotlinx.coroutines.launch

@Composable
fun TroubleWordsScreen(
    onStartDrill: (List<String>) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: TroubleWordsViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    // This scope is cancelled when the screen leaves composition, so a drill request still running
    // then never calls onStartDrill.
    val scope = rememberCoroutineScope()
    // Reloaded each time the screen enters composition, so a finished drill's counts and streaks
    // show on return.
    LaunchedEffect(Unit) { viewModel.refresh() }

    // The empty message waits until loading ends; during loading with no words, the list branch
    // draws only the title and a disabled button instead.
    if (!state.loading && state.words.isEmpty()) {
        Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.trouble_empty))
        }
        // Returning here skips the list and the train-all button entirely.
        return
    }

    Column(modifier.fillMaxSize()) {
        // weight(1f) gives the list all height left over, keeping the button pinned beneath it.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                Text(
                    text = stringResource(R.string.trouble_title),
                    style = MaterialTheme.typography.headlineSmall,
                )
            }
            // Keys keep each card's identity when a refresh reorders or drops words; LazyColumn
            // requires them to be unique.
            items(state.words, key = { it.itemId }) { word ->
                TroubleWordCard(
                    word = word,
                    onTrain = {
                        scope.launch {
                            val drill = viewModel.drillFor(word)
                            // An empty drill is dropped without any navigation or message.
                            if (drill.isNotEmpty()) onStartDrill(drill)
                        }
                    },
                )
            }
        }
        Button(
            onClick = {
                scope.launch {
                    val drill = viewModel.drillAll()
                    if (drill.isNotEmpty()) onStartDrill(drill)
                }
            },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            enabled = state.words.isNotEmpty(),
        ) {
            Text(stringResource(R.string.trouble_train_all))
        }
    }
}

@Composable
private fun TroubleWordCard(word: TroubleWord, onTrain: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    text = word.displayDe,
                    style = MaterialTheme.typography.titleMedium,
                    color = word.gender?.color() ?: MaterialTheme.colorScheme.onSurface,
                )
                word.translationRu?.let {
                    Text(it, style = MaterialTheme.typography.bodySmall)
                }
                // With a drillStreak of 2 the line is the error-count text, then " · ", then the
                // progress text built from 2; with a null streak it is the count text alone.
                val errorLine = buildString {
                    append(stringResource(R.string.trouble_errors_count, word.totalErrors))
                    word.drillStreak?.let {
                        append(" · ")
                        append(stringResource(R.string.trouble_drill_progress, it))
                    }
                }
                Text(
                    text = errorLine,
                    style = MaterialTheme.typography.labelSmall,
                    color = if (word.unresolvedErrors > 0) {
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.outline
                    },
                )
            }
            TextButton(onClick = onTrain) {
                Text(stringResource(R.string.trouble_train_one))
            }
        }
    }
}
