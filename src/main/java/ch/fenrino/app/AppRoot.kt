/*
 * Picks the top-level screen from the onboarding flag in AppRootViewModel and shows an update
 * dialog over it while an update is exposed; both are collected as Compose state, so the UI
 * recomposes on each emission.
 */
package ch.fenrino.app

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import ch.fenrino.app.navigation.FenrinoApp
import ch.fenrino.app.update.UpdateChecker
import ch.fenrino.feature.onboarding.OnboardingFlow

@Composable
fun AppRoot(model: AppRootViewModel = hiltViewModel()) {
    // Starting from null rather than false means neither onboarding nor the main app is drawn
    // before the flag's first real value arrives.
    val completed by model.onboardingCompleted.collectAsState(initial = null)
    when (completed) {
        null -> { }
        false -> OnboardingFlow()
        true -> FenrinoApp()
    }
    val update by model.availableUpdate.collectAsState()
    val busy by model.updateBusy.collectAsState()
    // The dialog shows only while update is non-null, over either screen, and an outside tap calls
    // dismissUpdate, just like the dismiss button.
    update?.let { latest ->
        AlertDialog(
            onDismissRequest = model::dismissUpdate,
            title = { Text("Доступно обновление ${latest.versionName}") },
            text = {
                Text(latest.notes.ifBlank { "Новая версия приложения готова к установке." })
            },
            confirmButton = {
                TextButton(onClick = model::installUpdate, enabled = !busy) {
                    Text(if (busy) "Загрузка…" else "Обновить")
                }
            },
            dismissButton = {
                TextButton(onClick = model::dismissUpdate, enabled = !busy) {
                    Text("Напомнить позже")
                }
            },
        )
    }
}
