/*
 * Turns recorded errors into a trouble-word list and picks exercise ids to drill those words.
 * refresh, run on creation, joins each error summary from progressDao with vocab details from
 * contentDao and the lowest drill streak, then publishes through uiState. drillAll reads the last
 * published list, so before the first refresh ends it returns no ids.
 */
package ch.fenrino.feature.progress

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.model.Gender

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TroubleWordsViewModel @Inject constructor(
    private val progressDao: ProgressDao,
    private val contentDao: ContentDao,
) : ViewModel() {

    private val _uiState = MutableStateFlow(TroubleWordsUiState())
    val uiState: StateFlow<TroubleWordsUiState> = _uiState

    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            // Min streak per item across drill states.
            val streakStates = progressDao.drillStates().groupBy { it.itemId }
            // Items without drill states get no entry, so their drillStreak is null; streaks 4 and
            // 1 give 1.
            val minStreak = streakStates.mapValues { (_, states) -> states.minOf { it.streak } }

            val words = progressDao.itemErrorSummaries().map { summary ->
                val details = contentDao.vocabWithDetails(summary.itemId)
                // A missing noun or any code other than m, f or n gives null.
                val genderCode = details?.noun?.gender
                val gender = when (genderCode) {
                    "m" -> Gender.MASCULINE
                    "f" -> Gender.FEMININE
                    "n" -> Gender.NEUTER
                    else -> null
                }
                // Prefers article plus lemma for nouns, then the bare lemma, then itemId when no
                // details exist.
                val headword = details?.noun?.let { "${it.defArticle} ${details.entry.lemma}" }
                    ?: details?.entry?.lemma
                    ?: summary.itemId
                // Takes the first non-empty "ru" string by regex rather than a JSON parse; no
                // match gives null.
                val ru = details?.entry?.translationsJson?.let { json ->
                    TRANSLATION_RU_REGEX.find(json)?.groupValues?.get(1)
                }
                TroubleWord(
                    itemId = summary.itemId,
                    displayDe = headword,
                    gender = gender,
                    translationRu = ru,
                    totalErrors = summary.total,
                    unresolvedErrors = summary.unresolved,
                    drillStreak = minStreak[summary.itemId],
                )
            }
            // A later refresh never sets loading back to true while it runs.
            _uiState.value = TroubleWordsUiState(loading = false, words = words)
        }
    }

    /** Exercise ids for a single trouble word (drill that word). */
    suspend fun drillFor(word: TroubleWord): List<String> =
        contentDao.exercisesForItem(word.itemId).map { it.id }.take(3)

    /** Exercise ids across the top trouble words (drill all weak spots). */
    suspend fun drillAll(): List<String> {
        val out = mutableListOf<String>()
        for (w in _uiState.value.words.take(8)) {
            out += contentDao.exercisesForItem(w.itemId).map { it.id }.take(2)
        }
        // Up to 8 words times 2 ids is 16; duplicates go before the cap of 12.
        return out.distinct().take(12)
    }

    private companion object {
        val TRANSLATION_RU_REGEX = """"ru"\s*:\s*"([^"]+)"""".toRegex()
    }
}
