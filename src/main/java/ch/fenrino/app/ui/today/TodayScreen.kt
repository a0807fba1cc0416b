/*
 * Shows today's course summary and a button that opens the next session for today's plan. It reads
 * two view model flows, the UI state and the due review count, so the screen recomposes whenever
 * either one emits. It also asks the view model to refresh once on first composition. The plan
 * summary and the button's enabled state depend on a non-null plan id. The number of sessions
 * completed today decides whether an extra line appears.
 */
package ch.fenrino.app.ui.today

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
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
import ch.fenrino.app.R

@Composable
fun TodayScreen(
    // onStartSession is fired with the plan's id.
    onStartSession: (planId: String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: TodayViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    val dueCount by viewModel.dueCount.collectAsState()
    // Keyed on Unit, so refresh runs once when the screen enters composition, not on each
    // recomposition; leaving and re-entering composition runs it again.
    LaunchedEffect(Unit) { viewModel.refresh() }
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            stringResource(R.string.today_greeting),
            style = MaterialTheme.typography.headlineMedium,
        )
        Text(stringResource(R.string.today_words_in_course, state.wordCount))
        Text(stringResource(R.string.today_due_reviews, dueCount))
        // Hidden when the count is zero; with two sessions done, this line shows the count 2 in
        // the primary colour.
        if (state.sessionsCompletedToday > 0) {
            Text(
                stringResource(R.string.today_sessions_done, state.sessionsCompletedToday),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // The id itself is never shown; it only gates whether the exercise count and minutes are
        // displayed.
        state.planId?.let {
            Text(
                stringResource(
                    R.string.today_plan_summary,
                    state.planExerciseCount,
                    state.planMinutes,
                ),
            )
        }
        // When the plan is loaded the button starts the next session; the
        // label swaps from "Start" to "Next" once a session has been
        // completed today.
        Button(
            onClick = { state.planId?.let(onStartSession) },
            enabled = state.planId != null,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // This is the same test as the completed-sessions line above, so that line and the
            // "Next" label always appear together.
            Text(
                stringResource(
                    if (state.sessionsCompletedToday > 0) R.string.today_next_session
                    else R.string.today_start_session,
                ),
            )
        }
    }
}
