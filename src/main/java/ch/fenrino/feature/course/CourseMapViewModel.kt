package ch.fenrino.feature.course

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.database.entity.LessonEntity
import ch.fenrino.core.model.Skill
import ch.fenrino.domain.learning.gates.StageGateEvaluator
import ch.fenrino.domain.learning.mastery.MasteryModel
import ch.fenrino.domain.learning.mastery.MasteryState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Backbone driver for the Course Map (Карта курса). It assembles, per stage, the live
 * mastery/lesson state and runs it through [StageGateEvaluator] to decide locked/unlocked.
 *
 * Rules baked in here:
 *  - Gates read the **pessimistic** [MasteryModel.confidentLevel] of each skill, so the map
 *    defaults to "needs proof" rather than flattering the learner.
 *  - Every stage is emitted together with its gate reasons, whether unlocked or not.
 *  - The gate targets come from [StageGateEvaluator.defaultCourseTargets].
 */
@HiltViewModel
class CourseMapViewModel @Inject constructor(
    private val contentDao: ContentDao,
    private val progressDao: ProgressDao,
) : ViewModel() {

    private val masteryModel = MasteryModel()
    private val evaluator = StageGateEvaluator()

    private val _uiState = MutableStateFlow(CourseMapUiState())
    val uiState: StateFlow<CourseMapUiState> = _uiState

    init {
        // Loading starts on construction, so the first value of uiState is the loading default.
        refresh()
    }

    /** Recompute mastery, gates and lessons from the persisted state. */
    fun refresh() {
        // This runs in viewModelScope and is cancelled when the ViewModel is cleared. Overlapping
        // calls each write the state, and whichever finishes last wins.
        viewModelScope.launch {
            // 1) Per-skill pessimistic mastery from the mastery table.
            val skillMastery: Map<Skill, Double> =
                progressDao.masteryBySubject("skill")
                    .mapNotNull { row ->
                        skillFromId(row.subjectId)?.let {
                            // Rows with an unknown subjectId are dropped. If two rows map to the
                            // same skill, toMap keeps the later one.
                            it to masteryModel.confidentLevel(
                                MasteryState(level = row.level, sampleSize = row.sampleSize),
                            )
                        }
                    }
                    .toMap()

            // 2) Evaluate the default course targets against mastery and learned items.
            val targets = StageGateEvaluator.defaultCourseTargets()
            val learnedItems = progressDao.learnedItemCount()
            val results =
                evaluator.evaluate(targets = targets, confidentMastery = skillMastery, learnedItemCount = learnedItems)

            // 3) Bucket lessons by their module stage label.
            val lessonsByStage: Map<String, List<LessonEntity>> =
                contentDao.allLessons().groupBy { it.moduleStage }

            // Stages keep the order of the evaluator results. Lessons whose moduleStage matches no
            // stage label are not shown, and a stage with no lessons gets an empty list.
            _uiState.value =
                CourseMapUiState(
                    loading = false,
                    stages =
                        results.map { result ->
                            StageUi(
                                stage = result.stage,
                                unlocked = result.unlocked,
                                reasons = result.reasons,
                                lessons =
                                    lessonsByStage[result.stage.label].orEmpty().map { it.toUi() },
                            )
                        },
                )
        }
    }

    /**
     * The first "ru" value anywhere in titleJson is used. An empty or missing one falls back to
     * the lesson id.
     */
    private fun LessonEntity.toUi(): LessonUi = LessonUi(id = id, title = TITLE_RU_REGEX.find(titleJson)?.groupValues?.get(1) ?: id)

    private companion object {
        val TITLE_RU_REGEX = Regex("\"ru\"\\s*:\\s*\"([^\"]+)\"")

        // Matching is exact and case-sensitive, and any other id yields null.
        fun skillFromId(subjectId: String): Skill? = when (subjectId) {
            "vocabulary" -> Skill.VOCABULARY
            "speaking" -> Skill.SPEAKING
            "spelling" -> Skill.SPELLING
            "reading" -> Skill.READING
            "listening" -> Skill.LISTENING
            "writing" -> Skill.WRITING
            "grammar" -> Skill.GRAMMAR
            "articles" -> Skill.ARTICLES
            else -> null
        }
    }
}
