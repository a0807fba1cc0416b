/*
 * Builds the analytics screen state from stored attempts, speaking recordings and finished exams.
 * refresh loads six weeks of attempt stats and an item-to-topic map, then passes them to Analytics
 * helpers for daily minutes, facet trends, listening replays and topic scores. It also parses each
 * finished exam's readiness JSON into ReadinessPoints. All results are published together as one
 * AnalyticsUiState through uiState, which keeps its default until a refresh completes.
 */
package ch.fenrino.feature.progress.analytics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.dao.ExamDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.database.dao.SpeakingDao
import ch.fenrino.domain.learning.exam.ReadinessBand
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import javax.inject.Inject

/**
 * ViewModel of the analytics screen.
 */
@HiltViewModel
class AnalyticsViewModel @Inject constructor(
    private val progressDao: ProgressDao,
    private val contentDao: ContentDao,
    private val speakingDao: SpeakingDao,
    private val examDao: ExamDao,
) : ViewModel() {

    private val _uiState = MutableStateFlow(AnalyticsUiState())
    val uiState: StateFlow<AnalyticsUiState> = _uiState

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Each call launches a new coroutine in viewModelScope, so the work stops when the ViewModel
     * is cleared.
     */
    fun refresh() {
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            // 42 days is 3,628,800,000 ms, past Int range; DAY_MS is a Long, so the product does not
            // overflow.
            val sinceMillis = now - 42 * Analytics.DAY_MS // 6 weeks
            val attempts = progressDao.attemptStatsSince(sinceMillis)
            // itemId -> topicId
            val topicMap = contentDao.itemTopics().associate { it.id to it.topicId }

            val dailyMinutes = Analytics.dailyMinutes(attempts, now)
            val facetTrends = Analytics.facetTrends(attempts, now)
            val listeningStats = Analytics.listeningReplayStats(attempts)
            val totalSpeakingMs = speakingDao.totalRecordedMs()
            // Minutes are whole, from integer division: 150,000 ms gives 2. A null total gives 0.
            val speakingMinutes = ((totalSpeakingMs ?: 0L) / 60_000L).toInt()
            val topicScores = Analytics.topicScores(attempts, topicMap)

            // Readiness from finished exams
            val finished = examDao.finishedAttempts()
            val readiness = finished.mapNotNull { att ->
                val raw = att.readinessJson ?: return@mapNotNull null
                // Some inputs make this block throw: invalid JSON, a missing groupId or band key
                // reaching !!, or a band name valueOf does not know. Any of these drops only this
                // exam rather than failing the whole refresh.
                val bands = runCatching {
                    val arr = json.parseToJsonElement(raw).jsonArray
                    arr.associate { element ->
                        val obj = element.jsonObject
                        // If a groupId repeats in the array, associate keeps its last band.
                        obj["groupId"]!!.jsonPrimitive.content to
                            ReadinessBand.valueOf(obj["band"]!!.jsonPrimitive.content)
                    }
                }.getOrNull() ?: return@mapNotNull null
                // Exams without a finish time are placed at their start time.
                ReadinessPoint(att.finishedAtMillis ?: att.startedAtMillis, bands)
            }

            // A single assignment replaces the whole state, so observers never see a partly filled
            // result.
            _uiState.value = AnalyticsUiState(
                loaded = true,
                dailyMinutes = dailyMinutes,
                facetTrends = facetTrends,
                listening = listeningStats,
                speakingMinutes = speakingMinutes,
                topics = topicScores,
                readiness = readiness,
            )
        }
    }
}
