/*
 * Tracks a manual app-update check as a state flow for the UI to observe. checkForUpdates moves
 * the state to CHECKING, suspends on the injected AppUpdateCheck, and then settles on FOUND or
 * UP_TO_DATE.
 */
package ch.fenrino.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
public class ProfileViewModel @Inject constructor(
    private val appUpdateCheck: AppUpdateCheck,
) : ViewModel() {

    /** State of the manual update check. */
    public enum class UpdateCheckState { IDLE, CHECKING, UP_TO_DATE, FOUND }

    /**
     * Starts at IDLE. Only this class writes it; callers get the read-only updateCheck view.
     */
    private val _updateCheck = MutableStateFlow(UpdateCheckState.IDLE)
    public val updateCheck: StateFlow<UpdateCheckState> = _updateCheck

    /** Starts the manual check unless one is already running. */
    public fun checkForUpdates() {
        if (_updateCheck.value == UpdateCheckState.CHECKING) return
        viewModelScope.launch {
            _updateCheck.value = UpdateCheckState.CHECKING
            val hasUpdate = appUpdateCheck.checkNow()
            // A true result from checkNow maps to FOUND and false maps to UP_TO_DATE.
            _updateCheck.value = if (hasUpdate) UpdateCheckState.FOUND else UpdateCheckState.UP_TO_DATE
        }
    }
}
