/*
 * Forwards each settings-screen change to UserSettingsRepository and exposes the repository's
 * settings flow for display. Every setter launches its write in viewModelScope and returns at
 * once, so a new value reaches the UI only when the flow emits it. Writes still running are
 * cancelled when the view model is cleared.
 */
package ch.fenrino.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.datastore.UserSettings
import ch.fenrino.core.datastore.UserSettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Backs the daily-goal / audio / reminder / variant settings screen. */
@HiltViewModel
public class SettingsViewModel @Inject constructor(
    private val settingsRepository: UserSettingsRepository,
) : ViewModel() {

    /**
     * Passed through unchanged, with no caching or defaults applied here.
     */
    public val settings: Flow<UserSettings> = settingsRepository.settings

    public fun setDailyMinutes(minutes: Int) {
        viewModelScope.launch { settingsRepository.setDailyMinutes(minutes) }
    }

    public fun setAudioSpeed(speed: Float) {
        viewModelScope.launch { settingsRepository.setDefaultAudioSpeed(speed) }
    }

    /** Sets the reminder time in minutes of the day; may be null. */
    public fun setReminder(minutesOfDay: Int?) {
        viewModelScope.launch { settingsRepository.setReminderMinutesOfDay(minutesOfDay) }
    }

    public fun setGermanVariant(variant: String) {
        viewModelScope.launch { settingsRepository.setGermanVariant(variant) }
    }
}
