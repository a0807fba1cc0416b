package ch.fenrino.app

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.app.content.BundledContentInstaller
import ch.fenrino.app.update.ContentUpdater
import ch.fenrino.app.update.UpdateChecker
import ch.fenrino.app.update.UpdateCoordinator
import ch.fenrino.app.work.BackgroundJobs
import ch.fenrino.app.work.RetentionEnforcer
import ch.fenrino.core.datastore.UserSettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** App-local state: gates onboarding and surfaces an available-update prompt. */
@HiltViewModel
class AppRootViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    settingsRepository: UserSettingsRepository,
    private val contentUpdater: ContentUpdater,
    private val updateCoordinator: UpdateCoordinator,
    backgroundJobs: BackgroundJobs,
    retentionEnforcer: RetentionEnforcer,
    private val installer: BundledContentInstaller,
) : ViewModel() {

    /** Whether onboarding has been completed, as stored in the user settings. */
    val onboardingCompleted: Flow<Boolean> =
        settingsRepository.settings.map { it.onboardingCompleted }

    init {
        // Apply data retention once, then keep the background jobs in sync with every
        // settings change.
        viewModelScope.launch {
            retentionEnforcer.enforce(System.currentTimeMillis())
            // collect never returns while the scope is alive, so retention always runs first, once
            // per ViewModel instance, and job syncing follows for the ViewModel's whole lifetime.
            settingsRepository.settings.collect(backgroundJobs::sync)
        }
    }

    /** Newly available app update, or null. */
    val availableUpdate = updateCoordinator.available

    private val _updateBusy = MutableStateFlow(false)
    val updateBusy: StateFlow<Boolean> = _updateBusy

    init {
        // Install the bundled content (placement reads it during onboarding), check for an app
        // update, then pull fresh content if a newer release exists.
        viewModelScope.launch {
            installer.installBundled()
            updateCoordinator.check()
            // Runs only after check() returns, so the two calls never overlap.
            contentUpdater.checkAndUpdate()
        }
    }

    /** Downloads the update and opens the system installer; clears the prompt afterwards. */
    fun installUpdate() {
        // Captures the offer at tap time; does nothing when no update is pending.
        val latest = availableUpdate.value ?: return
        viewModelScope.launch {
            _updateBusy.value = true
            val uri = UpdateChecker.downloadApk(context, latest)
            // Cleared before the installer opens, whether or not the download produced a file.
            _updateBusy.value = false
            if (uri != null) UpdateChecker.installApk(context, uri)
            // Dismissed even when the download returned null, so the prompt also closes after a
            // failed download.
            updateCoordinator.dismiss()
        }
    }

    fun dismissUpdate() = updateCoordinator.dismiss()
}
