/*
 * Renders the error notebook by collecting the view model's UI state. Once loading has finished
 * with no groups, it shows an empty-state message; otherwise it shows a lazy list of category
 * cards. Each card keeps its own expand flag, shows the category label and entry count, and builds
 * a drill through the view model in a coroutine, passing only a non-null id list to the caller's
 * callback. Entry rows draw only their non-blank fields, and a private extension maps each
 * ErrorCategory to its label resource.
 */
package ch.fenrino.feature.progress

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material3.Badge
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ch.fenrino.core.model.ErrorCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Error notebook. Errors are grouped by category; each group is expandable to show the individual
 * mistakes and can be drilled as an exercise deck.
 *
 * @param onStartDrill invoked with the built drill deck's item ids.
 */
@Composable
fun ErrorNotebookScreen(
    onStartDrill: (List<String>) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ErrorNotebookViewModel = hiltViewModel(),
) {
    // Reading through the delegate subscribes this composable to uiState, so every new emission
    // recomposes the list or the empty message.
    val state by viewModel.uiState.collectAsState()
    // This scope is bound to the composition, so a drill build still running when the screen
    // leaves composition is cancelled and onStartDrill is not called afterwards.
    val scope = rememberCoroutineScope()
    // Reloaded each time the screen enters composition, so errors a drill resolved are gone on return.
    LaunchedEffect(Unit) { viewModel.refresh() }

    // Both conditions are required: with loading true and no groups the code falls through to an
    // empty LazyColumn, so the empty message appears only after a finished load returns nothing.
    if (!state.loading && state.groups.isEmpty()) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.error_notebook_empty))
        }
        // Returning early keeps the list from being composed alongside the empty message.
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Keying by category ties each card's remembered state to its category when groups are
        // removed or reordered after a refresh, so two groups with the same category would break
        // the unique keys LazyColumn requires.
        items(state.groups, key = { it.category }) { group ->
            ErrorGroupItem(
                group = group,
                scope = scope,
                viewModel = viewModel,
                onStartDrill = onStartDrill,
            )
        }
    }
}

/**
 * One category card: a tappable header row to expand/collapse, a Start-drill button and the
 * expandable entry list.
 */
@Composable
private fun ErrorGroupItem(
    group: ErrorGroup,
    scope: CoroutineScope,
    viewModel: ErrorNotebookViewModel,
    onStartDrill: (List<String>) -> Unit,
) {
    // Each card starts collapsed, and because this uses plain remember, the flag is lost when the
    // item is scrolled out of the lazy list or the screen is recreated.
    var expanded by remember { mutableStateOf(false) }

    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth().padding(AppSpacing.md)) {
            // Header: category label + count, tap to expand/collapse.
            ListItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { expanded = !expanded },
                headlineContent = {
                    Text(
                        text = stringResource(group.category.labelRes()),
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                },
                trailingContent = {
                    Badge {
                        Text(group.count.toString())
                    }
                },
            )

            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Start-drill stays enabled independently of expansion.
                FenrinoButtonText(
                    text = stringResource(R.string.error_notebook_drill),
                    icon = Icons.Filled.FitnessCenter,
                    onClick = {
                        scope.launch {
                            // buildDrill suspends inside the launched coroutine, and a null result
                            // ends the click without navigating, so the button can be pressed
                            // again.
                            val deckIds = viewModel.buildDrill(group)
                            if (deckIds != null) {
                                onStartDrill(deckIds)
                            }
                        }
                    },
                    modifier = Modifier.weight(1f),
                    variant = FenrinoButtonVariant.Tonal,
                )
                // The weighted button takes the remaining width, leaving this gap and the
                // indicator icon at their natural size on the right.
                Spacer(Modifier.width(AppSpacing.md))
                // The icon only reflects state and is not clickable itself; toggling happens on
                // the header row above, which is why no content description is given.
                Icon(
                    imageVector = if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                    contentDescription = null,
                )
            }

            if (expanded) {
                Spacer(Modifier.height(AppSpacing.sm))
                // Dividers go only between entries, so n entries get n − 1 dividers; with 3
                // entries, one is drawn before the second and one before the third.
                group.entries.forEachIndexed { index, entry ->
                    if (index > 0) {
                        // FenrinoDivider is called with the enclosing Column's scope as its
                        // explicit receiver.
                        this@Column.FenrinoDivider()
                    }
                    ErrorEntryRow(entry = entry)
                }
            }
        }
    }
}

@Composable
private fun ErrorEntryRow(entry: ErrorEntryUi) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppSpacing.sm),
    ) {
        // ifBlank with null turns an empty or whitespace-only field into null, so ?.let skips its
        // Text; an entry whose fields are all blank still adds an empty padded row.
        entry.phrase.ifBlank { null }?.let { phrase ->
            Text(text = phrase, fontWeight = FontWeight.SemiBold)
        }
        // The learner's answer is inserted into a formatted string resource and drawn in the
        // theme's error color, in contrast to the primary-colored correction below.
        entry.yourAnswer.ifBlank { null }?.let { yourAnswer ->
            Text(
                text = stringResource(R.string.error_notebook_your_answer, yourAnswer),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.error,
            )
        }
        // The correction is likewise formatted into its own string resource and drawn only when it
        // is non-blank.
        entry.correction.ifBlank { null }?.let { correction ->
            Text(
                text = stringResource(R.string.error_notebook_correction, correction),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.primary,
            )
        }
        // The explanation is drawn without any surrounding string resource, in the smallest body
        // style.
        entry.explanation.ifBlank { null }?.let { explanation ->
            Text(text = explanation, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Because this when is an expression over the enum with no else branch, adding an ErrorCategory
 * constant fails compilation until it is given a label here.
 */
private fun ErrorCategory.labelRes(): Int = when (this) {
    ErrorCategory.ARTICLE -> R.string.error_cat_article
    ErrorCategory.PLURAL -> R.string.error_cat_plural
    ErrorCategory.SPELLING -> R.string.error_cat_spelling
    ErrorCategory.GENDER -> R.string.error_cat_gender
    ErrorCategory.WORD_ORDER -> R.string.error_cat_word_order
    ErrorCategory.CASE -> R.string.error_cat_case
    ErrorCategory.CONJUGATION -> R.string.error_cat_conjugation
    ErrorCategory.PREPOSITION -> R.string.error_cat_preposition
    ErrorCategory.LISTENING -> R.string.error_cat_listening
    ErrorCategory.NUMBER -> R.string.error_cat_number
    ErrorCategory.DATE_TIME -> R.string.error_cat_date_time
    ErrorCategory.FALSE_FRIEND -> R.string.error_cat_false_friend
    ErrorCategory.PRONUNCIATION -> R.string.error_cat_pronunciation
    ErrorCategory.INCOMPLETE_COMMUNICATION -> R.string.error_cat_incomplete
    ErrorCategory.EXAM_STRATEGY -> R.string.error_cat_exam_strategy
}
