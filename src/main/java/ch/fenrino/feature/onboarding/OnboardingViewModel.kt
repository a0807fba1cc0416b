/*
 * Holds the onboarding choices in one state flow that the setters update by copying, and three
 * completion entry points hand a skill-to-prior map to complete. complete writes one mastery row
 * per prior, then the profile, then the settings, all in one coroutine, and only then sets
 * completed. The from-zero and placement paths pass an empty map, so they persist only the profile
 * and settings.
 */
package ch.fenrino.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.database.entity.MasteryStateEntity
import ch.fenrino.core.database.entity.UserProfileEntity
import ch.fenrino.core.datastore.UserSettingsRepository
import ch.fenrino.core.model.Skill
import ch.fenrino.domain.learning.mastery.MasteryModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Collects the onboarding choices, seeds per-skill mastery from the given priors and persists
 * the profile and settings.
 */
@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val progressDao: ProgressDao,
    private val settingsRepository: UserSettingsRepository,
) : ViewModel() {

    /**
     * Turns each prior into a mastery level, sample size and CEFR estimate when seeding.
     */
    private val masteryModel = MasteryModel()

    private val _uiState = MutableStateFlow(OnboardingUiState())
    val uiState: StateFlow<OnboardingUiState> = _uiState

    fun setTargetLevel(level: String) {
        _uiState.value = _uiState.value.copy(targetLevel = level)
    }

    fun setDailyMinutes(minutes: Int) {
        // No range check is made; the value is persisted unchanged on completion.
        _uiState.value = _uiState.value.copy(dailyMinutes = minutes)
    }

    fun setManualLevel(skill: Skill, level: SelfLevel) {
        // Adding a pair replaces any earlier level for the same skill, so picking a skill twice
        // keeps only the last choice.
        _uiState.value = _uiState.value.copy(manualLevels = _uiState.value.manualLevels + (skill to level))
    }

    /** Completes without seeding any priors. */
    fun completeFromZero() = complete(emptyMap())

    /** Seeds each manually chosen skill with the prior of its self-assessed level. */
    fun completeManual() =
        complete(_uiState.value.manualLevels.mapValues { (_, level) -> level.prior })

    /** Completes after the placement test; no priors are seeded here. */
    fun completeAfterPlacement() = complete(emptyMap())

    private fun complete(priors: Map<Skill, Double>) {
        // The state is read before launching, so setter calls made while the writes run are not
        // persisted.
        val state = _uiState.value
        viewModelScope.launch {
            // One timestamp is shared by every mastery row and the profile.
            val now = System.currentTimeMillis()
            priors.forEach { (skill, prior) ->
                val mastery = masteryModel.prior(prior)
                // subjectId is the skill's name in lowercase.
                progressDao.upsertMastery(
                    MasteryStateEntity(
                        subject = "skill",
                        subjectId = skill.name.lowercase(),
                        level = mastery.level,
                        sampleSize = mastery.sampleSize,
                        cefrEstimate = masteryModel.cefrEstimateForA1(mastery),
                        updatedAtMillis = now,
                    ),
                )
            }
            progressDao.upsertProfile(
                UserProfileEntity(
                    targetLevel = state.targetLevel,
                    dailyMinutes = state.dailyMinutes,
                    createdAtMillis = now,
                ),
            )
            settingsRepository.setDailyMinutes(state.dailyMinutes)
            settingsRepository.setOnboardingCompleted()
            // If any earlier write throws, completed stays false.
            _uiState.value = state.copy(completed = true)
        }
    }
}
