/*
 * Renders the settings screen from the UserSettings flow of the Hilt-provided SettingsViewModel.
 * Each preference appears as a titled section of filter chips. A tap calls the matching view model
 * setter, and the settings that come back from the flow decide which chip is selected. Reminder
 * times go through ReminderRow, which on API 33 and later asks for the notification permission
 * before saving. The language button only opens system settings and stores nothing here.
 */
package ch.fenrino.feature.profile

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import ch.fenrino.core.datastore.UserSettings

/**
 * Selection uses equality with settings.dailyMinutes, so a stored value not in this list leaves no
 * chip selected.
 */
private val MINUTE_OPTIONS = listOf(5, 10, 15, 20, 30)
/**
 * Speeds are matched against defaultAudioSpeed by exact float equality, so a stored 0.8f would
 * select no chip.
 */
private val SPEED_OPTIONS = listOf(0.7f, 0.85f, 1.0f)
/**
 * Reminder times are minutes since midnight, e.g. 13 * 60 = 780 is shown as 13:00.
 */
private val REMINDER_OPTIONS = listOf(8 * 60, 13 * 60, 19 * 60, 21 * 60)

@Composable
fun SettingsScreen(modifier: Modifier = Modifier, model: SettingsViewModel = hiltViewModel()) {
    // Until the flow emits, the screen shows the defaults of a fresh UserSettings().
    val settings by model.settings.collectAsState(initial = UserSettings())
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        Text(stringResource(R.string.settings_title), style = MaterialTheme.typography.titleLarge)

        Section(stringResource(R.string.settings_daily_minutes)) {
            ChipRow(
                options = MINUTE_OPTIONS,
                selected = settings.dailyMinutes,
                label = { stringResource(R.string.settings_minutes_chip, it) },
                onSelect = model::setDailyMinutes,
            )
        }

        Section(stringResource(R.string.settings_audio_speed)) {
            ChipRow(
                options = SPEED_OPTIONS,
                selected = settings.defaultAudioSpeed,
                label = { if (it == 1.0f) stringResource(R.string.settings_speed_normal) else "${it}×" },
                onSelect = model::setAudioSpeed,
            )
        }

        Section(stringResource(R.string.settings_german_variant)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Any germanVariant other than "de" or "ch" leaves both chips unselected.
                FilterChip(
                    selected = settings.germanVariant == "de",
                    onClick = { model.setGermanVariant("de") },
                    label = { Text(stringResource(R.string.settings_variant_de)) },
                )
                FilterChip(
                    selected = settings.germanVariant == "ch",
                    onClick = { model.setGermanVariant("ch") },
                    label = { Text(stringResource(R.string.settings_variant_ch)) },
                )
            }
            Text(
                stringResource(R.string.settings_variant_hint),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        Section(stringResource(R.string.settings_reminder)) {
            // A null reminderMinutesOfDay means reminders are off and selects the Off chip.
            ReminderRow(settings.reminderMinutesOfDay, model::setReminder)
            Text(
                stringResource(R.string.settings_reminder_hint),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        Section(stringResource(R.string.settings_language)) {
            val context = LocalContext.current
            TextButton(
                onClick = {
                    // The per-app language page exists from API 33; older devices get the app's
                    // details page, since nothing handles the locale action there.
                    context.startActivity(
                        android.content.Intent(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                android.provider.Settings.ACTION_APP_LOCALE_SETTINGS
                            } else {
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            },
                            android.net.Uri.parse("package:${context.packageName}"),
                        ),
                    )
                },
            ) { Text(stringResource(R.string.settings_language_ru)) }
        }
    }
}

/**
 * Draws an Off chip plus one chip per REMINDER_OPTIONS time. Off is saved straight away, while a
 * time chip goes through request so that the notification permission is settled first.
 */
@Composable
private fun ReminderRow(
    minutes: Int?,
    onSelect: (Int?) -> Unit,
) {
    // Time picked while the notification permission request is still open
    var pending by remember { mutableStateOf<Int?>(null) }
    // The granted flag is not read: whatever the user answers, the held time is saved once the
    // dialog closes, then cleared so a later result cannot apply it again.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        pending?.let(onSelect)
        pending = null
    }
    val context = LocalContext.current
    // Below API 33 there is no runtime notification permission, so the time is saved directly;
    // otherwise it waits in pending until the launcher's callback runs.
    fun request(newMinutes: Int) {
        if (
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            onSelect(newMinutes)
        } else {
            pending = newMinutes
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Turning reminders off needs no permission, so this bypasses request.
        FilterChip(
            selected = minutes == null,
            onClick = { onSelect(null) },
            label = { Text(stringResource(R.string.settings_reminder_off)) },
        )
        REMINDER_OPTIONS.forEach { mins ->
            FilterChip(
                selected = minutes == mins,
                onClick = { request(mins) },
                label = {
                    Text("%02d:%02d".format(mins / 60, mins % 60))
                },
            )
        }
    }
}

/**
 * Places the title above the section body with 8dp between them.
 */
@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = MaterialTheme.typography.titleSmall)
        content()
    }
}

/**
 * Draws one chip per option and marks it selected when it equals selected under ==. A tap passes
 * that option to onSelect, and the caller's state decides the next selection. The label lambda is
 * composable so it can call stringResource.
 */
@Composable
private fun <T> ChipRow(
    options: List<T>,
    selected: T,
    label: @Composable (T) -> String,
    onSelect: (T) -> Unit,
) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { option ->
            FilterChip(
                selected = option == selected,
                onClick = { onSelect(option) },
                label = { Text(label(option)) },
            )
        }
    }
}
