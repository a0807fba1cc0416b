/*
 * Builds the state for the daily screen. Construction installs bundled content and keeps the first
 * returned package id, then calls refresh. Refresh reads the daily minutes setting, fetches
 * today's plan and the item counts, and publishes one TodayUiState.
 */
package ch.fenrino.app.ui.today

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.app.content.BundledContentInstaller
import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.datastore.UserSettingsRepository
import ch.fenrino.feature.exercise.plan.DailyPlanRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Heute screen. Installs bundled content, builds/decodes the daily plan, and exposes state
 * for the screen.
 */
@HiltViewModel
class TodayViewModel @Inject constructor(
    private val contentDao: ContentDao,
    private val installer: BundledContentInstaller,
    private val dailyPlanRepository: DailyPlanRepository,
    private val settingsRepository: UserSettingsRepository,
    progressDao: ProgressDao,
) : ViewModel() {

    /**
     * Null until the install finishes, or if it returned no ids; refresh then reports no version.
     */
    private var activePackageId: String? = null
    private val _uiState = MutableStateFlow(TodayUiState())
    val uiState: StateFlow<TodayUiState> = _uiState
    /**
     * The cutoff time is read once at construction, and refresh does not update it; the value
     * starts at 0.
     */
    val dueCount: StateFlow<Int> = progressDao.dueCount(System.currentTimeMillis())
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    init {
        // Run the bundled content install, then build the plan.
        viewModelScope.launch {
            // Awaited before refresh so that the version lookup already sees the package id.
            activePackageId = installer.installBundled().firstOrNull()
            refresh()
        }
    }

    fun refresh() {
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            val dailyMinutes = settingsRepository.settings.first().dailyMinutes
            // An ISO yyyy-MM-dd string, passed to both the plan lookup and the completed-session
            // count.
            val today = LocalDate.now().toString()
            val plan = dailyPlanRepository.planForToday(today, now, dailyMinutes)
            val count = contentDao.learningItemCount()
            val version = activePackageId?.let { contentDao.packageById(it)?.version }
            // Sums the ids over all decoded blocks: blocks with 3 and 2 ids give 5. With no plan,
            // the id is null and both plan counts are 0.
            _uiState.value = TodayUiState(
                count,
                version,
                plan?.id,
                plan?.let { dailyPlanRepository.decodeBlocks(it).sumOf { b -> b.exerciseIds.size } } ?: 0,
                plan?.durationMin ?: 0,
                dailyPlanRepository.completedSessionsOn(today),
            )
        }
    }
}
