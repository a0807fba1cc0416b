/*
 * Renders one speaking exercise from SpeakingViewModel's uiState and sends every user action back
 * to the view model. Until the state is Ready it shows only a spinner. After that, the phase
 * (IDLE, RECORDING, REVIEW, DONE) decides which controls appear. Recording starts only once
 * RECORD_AUDIO is granted. If it is missing, a rationale dialog opens first; its confirm button
 * launches the system request, and the grant callback starts recording. Past recordings are listed
 * under the controls in every phase, each with play and delete buttons.
 */
package ch.fenrino.feature.speaking

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import ch.fenrino.feature.speaking.SpeakingUiState.Ready.Phase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One speaking prompt: record an answer (after the microphone permission), listen to it, compare
 * with the model answer, tick the self-check and submit; earlier recordings are listed below.
 */
@Composable
fun SpeakingScreen(
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
    model: SpeakingViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen each time the view model emits a new state.
    val state by model.uiState.collectAsState()
    // Any state other than Ready draws a centred spinner and returns early. The permission
    // launcher, the rationale flag and the layout below are set up only once the state is Ready.
    val s = state as? SpeakingUiState.Ready ?: run {
        Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    val context = LocalContext.current
    var showRationale by remember { mutableStateOf(false) }
    // The callback starts recording only on a grant. A denial just leaves the phase at IDLE, with
    // no message.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) model.startRecording()
    }
    // With the permission already granted, recording starts at once. Otherwise the system is not
    // asked directly; setting showRationale makes the dialog at the bottom appear, and only its
    // confirm button launches the request.
    val record = {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        if (granted) model.startRecording() else showRationale = true
    }
    // The speaking details may be null. In that case the counter falls back to 60 seconds, and the
    // model answer card and the self-check list are not shown.
    val speaking = s.prompt.speaking

    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.practice_speaking_title), style = MaterialTheme.typography.labelLarge)
        // The prompt is a map keyed by language code; with no "ru" entry the title is empty.
        Text(s.prompt.prompt["ru"].orEmpty(), style = MaterialTheme.typography.titleLarge)
        Text(stringResource(R.string.practice_speaking_subtitle), style = MaterialTheme.typography.bodySmall)
        when (s.phase) {
            Phase.IDLE -> Button(onClick = record, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.speaking_record))
            }
            Phase.RECORDING -> {
                // Elapsed seconds over the limit. For example, 12 seconds into a prompt with no
                // speaking details shows "12 / 60".
                Text("${s.recordingSeconds} / ${speaking?.maxSeconds ?: 60}", style = MaterialTheme.typography.headlineSmall)
                Button(onClick = model::stopRecording, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.speaking_stop))
                }
            }
            Phase.REVIEW -> {
                OutlinedButton(onClick = model::playMyRecording) { Text(stringResource(R.string.speaking_play_mine)) }
                // The model answer appears only after the view model has set modelRevealed and
                // speaking details exist. Its play button needs a modelAudioId as well.
                if (s.modelRevealed && speaking != null) {
                    Card(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(stringResource(R.string.speaking_model_title), style = MaterialTheme.typography.titleSmall)
                            Text(speaking.modelAnswerDe, style = MaterialTheme.typography.bodyLarge)
                            Text(speaking.modelAnswerRu, style = MaterialTheme.typography.bodySmall)
                            if (speaking.modelAudioId != null) {
                                TextButton(onClick = model::playModelAnswer) { Text(stringResource(R.string.speaking_play_model)) }
                            }
                        }
                    }
                }
                Text(stringResource(R.string.speaking_selfcheck_title), style = MaterialTheme.typography.titleSmall)
                // Each row toggles by its index in expectedContent, and s.checked holds those
                // indices. The checkbox has a null onCheckedChange, so the whole row is the single
                // click target and a tap is not handled twice.
                speaking?.expectedContent?.forEachIndexed { index, expected ->
                    Row(Modifier.fillMaxWidth().clickable { model.toggleCheck(index) }, verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = index in s.checked, onCheckedChange = null)
                        Text(expected.label["ru"].orEmpty())
                    }
                }
                Text(stringResource(R.string.speaking_approximate_note), style = MaterialTheme.typography.bodySmall)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Retry discards the current take, and submit hands the ticked checks to the
                    // view model. Neither button leaves this screen.
                    OutlinedButton(onClick = model::discardRecording) { Text(stringResource(R.string.speaking_retry)) }
                    Button(onClick = model::submit) { Text(stringResource(R.string.speaking_submit)) }
                }
            }
            // The screen is left only through onFinished, which the caller supplies.
            Phase.DONE -> {
                Text(stringResource(R.string.speaking_saved), color = MaterialTheme.colorScheme.primary)
                Button(onClick = onFinished, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.speaking_finish))
                }
            }
        }
        // The history is drawn outside the phase switch, so it stays visible while recording and
        // after submitting.
        if (s.pastRecordings.isNotEmpty()) {
            Text(stringResource(R.string.speaking_history_title), style = MaterialTheme.typography.titleMedium)
            // The formatter is remembered across recompositions, so the locale read at first
            // composition is kept.
            val format = remember { SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()) }
            s.pastRecordings.forEach { recording ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Integer division truncates the duration: 59_999 ms is shown as 59 seconds.
                    Text(
                        stringResource(R.string.speaking_history_row, format.format(Date(recording.atMillis)), recording.durationMs / 1000),
                        modifier = Modifier.weight(1f),
                    )
                    IconButton(onClick = { model.playRecording(recording) }) {
                        Icon(Icons.Filled.PlayArrow, contentDescription = stringResource(R.string.speaking_play_mine))
                    }
                    IconButton(onClick = { model.deleteRecording(recording) }) {
                        Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.speaking_delete))
                    }
                }
            }
        }
    }

    // The dialog sits outside the scrolling column, so it overlays the whole screen. Both buttons
    // and an outside tap hide it, and only confirm goes on to launch the permission request.
    if (showRationale) {
        AlertDialog(
            onDismissRequest = { showRationale = false },
            title = { Text(stringResource(R.string.speaking_mic_title)) },
            text = { Text(stringResource(R.string.speaking_mic_rationale)) },
            confirmButton = {
                TextButton(onClick = {
                    showRationale = false
                    permission.launch(Manifest.permission.RECORD_AUDIO)
                }) { Text(stringResource(R.string.speaking_mic_ok)) }
            },
            dismissButton = {
                TextButton(onClick = { showRationale = false }) { Text(stringResource(R.string.speaking_mic_cancel)) }
            },
        )
    }
}
