/*
 * Renders a scrollable privacy screen whose buttons pass work to PrivacyViewModel: exporting data
 * and sharing the resulting URI, deleting all recordings, choosing a recording retention option,
 * and wiping everything. The view model's busy flow disables the action buttons while work runs,
 * and recordingCount disables recording deletion when it is zero. Destructive actions wait behind
 * dialogs held in remembered local state. The recordings dialog needs one confirm tap, while
 * model.wipeEverything runs only after two confirm taps in a row.
 */
package ch.fenrino.feature.profile

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ch.fenrino.core.datastore.RecordingRetention

/**
 * Privacy self-service: export your data, delete recordings, full local wipe.
 */
@Composable
fun PrivacyScreen(
    versionName: String,
    modifier: Modifier = Modifier,
    model: PrivacyViewModel = hiltViewModel(),
) {
    // The context is read here during composition, because a CompositionLocal cannot be read
    // inside the non-composable export callback that uses it.
    val context = LocalContext.current
    val busy by model.busy.collectAsState()
    val recordingCount by model.recordingCount.collectAsState()
    // This flag drives the recordings dialog. remember keeps it across recompositions but not
    // across activity recreation.
    var confirmRecordings by remember { mutableStateOf(false) }
    /** 0 = idle, 1 = first wipe confirm, 2 = second (destructive) confirm. */
    var wipeStep by remember { mutableIntStateOf(0) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(stringResource(R.string.privacy_title), style = MaterialTheme.typography.titleLarge)
        Text(stringResource(R.string.privacy_data_map), style = MaterialTheme.typography.bodyMedium)

        Button(
            onClick = {
                model.exportData(versionName) { uri ->
                    val send = Intent(Intent.ACTION_SEND).apply {
                        type = "application/json"
                        putExtra(Intent.EXTRA_STREAM, uri)
                        // The read grant lets the app chosen in the chooser open the content URI
                        // carried in EXTRA_STREAM.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // A null title gives the chooser its default heading, and the user picks the
                    // target app on every export.
                    context.startActivity(Intent.createChooser(send, null))
                }
            },
            enabled = !busy,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.privacy_export)) }

        // For example, with recordingCount 0 the button stays disabled even when not busy. The
        // count is also passed as a format argument to the label.
        OutlinedButton(
            onClick = { confirmRecordings = true },
            enabled = !busy && recordingCount > 0,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.privacy_delete_recordings, recordingCount)) }

        Text(
            text = stringResource(R.string.privacy_retention_title),
            style = MaterialTheme.typography.titleSmall,
        )
        // FOREVER is shown until the flow emits its first value, so the chips can briefly show
        // FOREVER before the stored choice arrives.
        val retention by model.retention.collectAsState(initial = RecordingRetention.FOREVER)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Each chip passes model::setRetention, so tapping a chip stores that chip's option.
            RetentionChip(retention, RecordingRetention.FOREVER, R.string.privacy_retention_forever, model::setRetention)
            RetentionChip(retention, RecordingRetention.DAYS_90, R.string.privacy_retention_90d, model::setRetention)
            RetentionChip(retention, RecordingRetention.SESSION, R.string.privacy_retention_session, model::setRetention)
        }

        // This only opens the first wipe dialog, and nothing is deleted at this step.
        OutlinedButton(
            onClick = { wipeStep = 1 },
            enabled = !busy,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = MaterialTheme.colorScheme.error,
            ),
        ) { Text(stringResource(R.string.privacy_delete_all)) }
    }

    // Dismissing by back press or an outside tap only clears the flag, so no deletion happens.
    if (confirmRecordings) {
        AlertDialog(
            onDismissRequest = { confirmRecordings = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmRecordings = false
                    model.deleteAllRecordings()
                }) { Text(stringResource(R.string.privacy_confirm_delete)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmRecordings = false }) {
                    Text(stringResource(R.string.privacy_cancel))
                }
            },
            title = { Text(stringResource(R.string.privacy_delete_recordings_confirm_title)) },
            text = { Text(stringResource(R.string.privacy_delete_recordings_confirm_text)) },
        )
    }
    // One AlertDialog serves both wipe steps, and the title, text and confirm label are chosen by
    // wipeStep.
    if (wipeStep > 0) {
        AlertDialog(
            onDismissRequest = { wipeStep = 0 },
            title = {
                Text(
                    stringResource(
                        if (wipeStep == 1) R.string.privacy_wipe_confirm1_title
                        else R.string.privacy_wipe_confirm2_title
                    )
                )
            },
            text = {
                Text(
                    stringResource(
                        if (wipeStep == 1) R.string.privacy_wipe_confirm1_text
                        else R.string.privacy_wipe_confirm2_text
                    )
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    if (wipeStep == 1) wipeStep = 2
                    else {
                        // Trace: "delete all" sets step 1, Continue sets step 2, and Confirm sets
                        // 0 and then starts the wipe. Cancel or dismiss at either step returns to
                        // 0. Resetting first closes the dialog on the next recomposition.
                        wipeStep = 0
                        model.wipeEverything()
                    }
                }) {
                    Text(
                        stringResource(
                            if (wipeStep == 1) R.string.privacy_continue
                            else R.string.privacy_confirm_wipe
                        )
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = { wipeStep = 0 }) {
                    Text(stringResource(R.string.privacy_cancel))
                }
            },
        )
    }
}

/**
 * The chip shows as selected when option equals the current selection. Tapping it reports its
 * option even if that option is already selected.
 */
@Composable
private fun RetentionChip(
    selected: RecordingRetention,
    option: RecordingRetention,
    labelRes: Int,
    onSelect: (RecordingRetention) -> Unit,
) {
    FilterChip(
        selected = selected == option,
        onClick = { onSelect(option) },
        label = { Text(stringResource(labelRes)) },
    )
}
