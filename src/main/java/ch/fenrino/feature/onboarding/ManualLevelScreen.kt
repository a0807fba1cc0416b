package ch.fenrino.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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

private val LEVEL_LABELS = mapOf(
    SelfLevel.NONE to R.string.onb_manual_none,
    SelfLevel.SOME to R.string.onb_manual_some,
    SelfLevel.CONFIDENT to R.string.onb_manual_confident,
)

/** Self-assessment: none / some / confident for each skill, then done. */
@Composable
fun ManualLevelScreen(viewModel: OnboardingViewModel, modifier: Modifier = Modifier) {
    val state by viewModel.uiState.collectAsState()
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.onb_manual_title), style = MaterialTheme.typography.headlineMedium)
        OnboardingUiState.MANUAL_SKILLS.forEach { skill ->
            Text(stringResource(labelRes(skill)), style = MaterialTheme.typography.titleSmall)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SelfLevel.entries.forEach { level ->
                    FilterChip(
                        selected = state.manualLevels[skill] == level,
                        onClick = { viewModel.setManualLevel(skill, level) },
                        label = { Text(stringResource(LEVEL_LABELS.getValue(level))) },
                    )
                }
            }
        }
        Button(onClick = viewModel::completeManual, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.onb_manual_done))
        }
    }
}
