/*
 * On creation and on each refresh, reads attempt, daily plan and mastery data from the two DAOs in
 * a coroutine and folds it into one ProgressOverviewUiState published through a StateFlow. Attempt
 * timestamps become local dates that feed the streak walk, accuracy is a rounded percent, and
 * skill rows are mapped with skillFromId, scored by MasteryModel and sorted by confidence. Until
 * the first load finishes, observers see the default-constructed state.
 */
package ch.fenrino.feature.progress

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.database.dao.DailyPlanDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.model.Skill
import ch.fenrino.domain.learning.mastery.MasteryModel
import ch.fenrino.domain.learning.mastery.MasteryState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * ProgressOverviewViewModel reads the local DB and aggregates raw counters
 * into a single UI state.
 */
@HiltViewModel
class ProgressOverviewViewModel @Inject constructor(
    private val progressDao: ProgressDao,
    private val dailyPlanDao: DailyPlanDao,
) : ViewModel() {
    private val masteryModel = MasteryModel()

    private val _uiState = MutableStateFlow(ProgressOverviewUiState())
    /**
     * Read-only view; only this class writes _uiState.
     */
    val uiState: StateFlow<ProgressOverviewUiState> = _uiState

    init {
        // Loads once at construction; later updates need an explicit refresh call.
        refresh()
    }

    fun refresh() {
        // Each call starts its own coroutine, so overlapping calls each publish a full state and
        // the one finishing last stays.
        viewModelScope.launch {
            val zone = ZoneId.systemDefault()
            val today = LocalDate.now()
            // The sorted set keeps one entry per day, so three attempts on the same date count as
            // one active day; dates use the device zone.
            val activeDates = progressDao.recentAttemptTimes().map { millis ->
                Instant.ofEpochMilli(millis).atZone(zone).toLocalDate()
            }.toSortedSet()
            val totalAttempts = progressDao.attemptCount()
            val correctAttempts = progressDao.correctAttemptCount()
            val streak = streakEndingAt(activeDates, today)
            // LocalDate.toString gives the ISO year-month-day text used as the plan key.
            val todayCompleted = dailyPlanDao.completedCountForDate(today.toString())
            val totalCompleted = dailyPlanDao.completedCountTotal()
            // Zero attempts yields 0 instead of dividing by zero; 7 correct of 9 gives 77.8,
            // rounded to 78.
            val accuracy = if (totalAttempts == 0) 0
                else ((correctAttempts * 100.0 / totalAttempts).roundToInt())
            val learnedItems = progressDao.learnedItemCount()
            // Number of distinct items that have at least one drill state row.
            val troubleWords = progressDao.drillStates().distinctBy { it.itemId }.size
            // Rows whose ids skillFromId does not know are dropped; a confident level of 0.634
            // becomes 63.
            val masteryBySkill = progressDao.masteryBySubject("skill").mapNotNull { row ->
                val skill = skillFromId(row.subjectId) ?: return@mapNotNull null
                SkillLevelUi(
                    skill = skill,
                    confidentPercent = (masteryModel.confidentLevel(MasteryState(row.level, row.sampleSize)) * 100).roundToInt(),
                    cefrEstimate = row.cefrEstimate,
                )
            }.sortedByDescending { it.confidentPercent }

            // One assignment swaps the whole state, so collectors never see half-updated fields.
            _uiState.value = ProgressOverviewUiState(
                loading = false,
                dayStreak = streak,
                sessionsToday = todayCompleted,
                sessionsTotal = totalCompleted,
                attemptsTotal = totalAttempts,
                accuracyPercent = accuracy,
                learnedWords = learnedItems,
                drillWords = troubleWords,
                skills = masteryBySkill,
            )
        }
    }

    /**
     * Walk backwards from today: streak counts consecutive days with ≥ 1
     * activity. If today has no activity but yesterday does, the streak
     * is counted from yesterday.
     */
    private fun streakEndingAt(activeDates: Set<LocalDate>, today: LocalDate): Int {
        var day = today
        // With activity on the two days before today but none today, the walk starts at yesterday
        // and returns 2; no activity today or yesterday returns 0.
        if (!activeDates.contains(day)) {
            day = day.minusDays(1)
            if (!activeDates.contains(day)) return 0
        }
        var count = 0
        // Counting stops at the first missing day; earlier active days do not count.
        while (activeDates.contains(day)) {
            count++
            day = day.minusDays(1)
        }
        return count
    }

    private companion object {
        // Maps a mastery subject id to its skill; unknown ids give null.
        fun skillFromId(subjectId: String): Skill? = when (subjectId) {
            "speaking" -> Skill.SPEAKING
            "spelling" -> Skill.SPELLING
            "articles" -> Skill.ARTICLES
            "listening" -> Skill.LISTENING
            "vocabulary" -> Skill.VOCABULARY
            "grammar" -> Skill.GRAMMAR
            "reading" -> Skill.READING
            "writing" -> Skill.WRITING
            else -> null
        }
    }
}
