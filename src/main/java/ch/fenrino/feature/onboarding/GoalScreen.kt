package ch.fenrino.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.fenrino.core.model.CefrLevel

/** Daily-minute choices; all lie within the 5..120 that the settings accept. */
private val MINUTE_CHOICES = listOf(5, 10, 20, 30)

/** Target level and daily study time. */
@Composable
fun GoalScreen(viewModel: OnboardingViewModel, onContinue: () -> Unit, modifier: Modifier = Modifier) {
    val state by viewModel.uiState.collectAsState()
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(stringResource(R.string.onb_goal_title), style = MaterialTheme.typography.headlineMedium)
        Text(stringResource(R.string.onb_goal_level), style = MaterialTheme.typography.titleMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            CefrLevel.entries.forEach { level ->
                FilterChip(
                    selected = state.targetLevel == level.name,
                    onClick = { viewModel.setTargetLevel(level.name) },
                    label = { Text(level.name) },
                )
            }
        }
        Text(stringResource(R.string.onb_goal_minutes, state.dailyMinutes), style = MaterialTheme.typography.titleMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            MINUTE_CHOICES.forEach { minutes ->
                FilterChip(
                    selected = state.dailyMinutes == minutes,
                    onClick = { viewModel.setDailyMinutes(minutes) },
                    label = { Text(minutes.toString()) },
                )
            }
        }
        Button(onClick = onContinue, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.onb_goal_next))
        }
    }
}
