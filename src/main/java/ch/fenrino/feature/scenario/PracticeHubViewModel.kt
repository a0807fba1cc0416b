/*
 * Loads all scenarios and speaking-skill exercises once, when the ViewModel is created, and
 * publishes them through two StateFlows that stay empty until the load finishes. Each item's
 * display text is the first "ru" string value the regex finds in the entity's JSON, or the entity
 * id if there is none.
 */
package ch.fenrino.feature.scenario

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.database.dao.ContentDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Loads the scenario and speaking-prompt lists from [ContentDao]. */
@HiltViewModel
class PracticeHubViewModel @Inject constructor(
    private val contentDao: ContentDao,
) : ViewModel() {
    private val _scenarios = MutableStateFlow<List<ScenarioListItem>>(emptyList())
    val scenarios: StateFlow<List<ScenarioListItem>> = _scenarios

    private val _speakingPrompts = MutableStateFlow<List<SpeakingPromptListItem>>(emptyList())
    val speakingPrompts: StateFlow<List<SpeakingPromptListItem>> = _speakingPrompts

    init {
        viewModelScope.launch {
            // Both queries run one after the other in the same coroutine, so the scenario list is
            // filled before the speaking-prompt query starts.
            _scenarios.value = contentDao.allScenarios().map { entity ->
                ScenarioListItem(
                    id = entity.id,
                    title = TITLE_RU_REGEX.find(entity.titleJson)?.groupValues?.get(1) ?: entity.id,
                    topicId = entity.topicId,
                )
            }
            _speakingPrompts.value = contentDao.exercisesBySkill("speaking").map { entity ->
                SpeakingPromptListItem(
                    id = entity.id,
                    topic = TITLE_RU_REGEX.find(entity.payloadJson)?.groupValues?.get(1) ?: entity.id,
                )
            }
        }
    }

    private companion object {
        /**
         * This captures the first non-empty "ru" value, so {"de":"Arzt","ru":"Врач"} gives Врач;
         * "ru":"" does not match, and the id is used instead.
         */
        val TITLE_RU_REGEX = Regex("\"ru\"\\s*:\\s*\"([^\"]+)\"")
    }
}
