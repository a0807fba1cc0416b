/*
 * Reads the session's source from the navigation arguments, loads the matching exercises, and
 * walks through them one at a time, publishing Loading, Running or Finished through uiState. The
 * init coroutine turns a lesson, plan or drill into exercise ids, decodes each stored exercise,
 * and calls showExercise(0). After that, submit grades and persists an answer and then attaches
 * feedback, and next advances only once feedback exists. The exercises list, correctCount and
 * questionShownAtMillis are shared mutable state that these methods read and update on
 * viewModelScope. persist gathers the attempt, review state, error record and mastery changes into
 * a single progressDao.recordAnswer call.
 */
package ch.fenrino.feature.exercise

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.audio.AudioUriResolver
import ch.fenrino.core.audio.LessonAudioPlayer
import ch.fenrino.core.audio.PlaybackSpeed
import ch.fenrino.core.content.PackageCodec
import ch.fenrino.core.content.model.ExerciseSpec
import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.database.entity.ErrorRecordEntity
import ch.fenrino.core.database.entity.MasteryStateEntity
import ch.fenrino.core.database.entity.ReviewStateEntity
import ch.fenrino.core.database.entity.UserAttemptEntity
import ch.fenrino.core.datastore.UserSettingsRepository
import ch.fenrino.core.model.Facet
import ch.fenrino.core.model.ReviewState
import ch.fenrino.domain.learning.grading.GradeResult
import ch.fenrino.domain.learning.grading.Grader
import ch.fenrino.domain.learning.mastery.MasteryModel
import ch.fenrino.domain.learning.mastery.MasteryState
import ch.fenrino.domain.learning.srs.ReviewScheduler
import ch.fenrino.feature.exercise.plan.DailyPlanRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.UUID
import javax.inject.Inject

/** Runs an exercise session for a lesson, a daily plan or a list of exercise ids. */
@HiltViewModel
class ExerciseHostViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val contentDao: ContentDao,
    private val progressDao: ProgressDao,
    private val dailyPlanRepository: DailyPlanRepository,
    private val scheduler: ReviewScheduler,
    private val audioUriResolver: AudioUriResolver,
    settingsRepository: UserSettingsRepository,
    val audioPlayer: LessonAudioPlayer,
) : ViewModel() {

    /**
     * Starts as "de" and follows the settings from then on; submit reads .value synchronously, so
     * the Swiss variant lookup is skipped until settings report "ch".
     */
    private val germanVariant: StateFlow<String> = settingsRepository.settings
        .map { it.germanVariant }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "de")

    /**
     * The first argument present decides the source, in the order lessonId, planId, ids. With none
     * of them, construction throws. For example, ids "a,b" gives a Drill over ["a", "b"].
     */
    private val source: SessionSource = when {
        savedStateHandle.get<String>("lessonId") != null -> SessionSource.Lesson(savedStateHandle.get<String>("lessonId")!!)
        savedStateHandle.get<String>("planId") != null -> SessionSource.Plan(savedStateHandle.get<String>("planId")!!)
        savedStateHandle.get<String>("ids") != null ->
            SessionSource.Drill(savedStateHandle.get<String>("ids")!!.split(","))
        else -> error("ExerciseHost needs lessonId, planId or ids")
    }

    /**
     * Created per ViewModel rather than injected, so grading and mastery rules can't be swapped
     * through the DI graph.
     */
    private val grader = Grader()
    private val masteryModel = MasteryModel()

    private val _uiState = MutableStateFlow<ExerciseHostUiState>(ExerciseHostUiState.Loading)
    val uiState: StateFlow<ExerciseHostUiState> = _uiState

    /**
     * Empty until the init coroutine assigns it, so showExercise must not run before that.
     * correctCount only grows in submit and is reported in Finished.
     */
    private var exercises: List<ExerciseSpec> = emptyList()
    private var correctCount = 0
    private var questionShownAtMillis = 0L

    init {
        viewModelScope.launch {
            // The session starts at the speed chosen in Settings; each exercise can still change it.
            val storedSpeed = settingsRepository.settings.first().defaultAudioSpeed
            // If the stored factor matches no PlaybackSpeed entry, setSpeed is not called and the
            // player keeps its current speed.
            PlaybackSpeed.entries.firstOrNull { it.factor == storedSpeed }?.let(audioPlayer::setSpeed)
            val ids = when (val source = source) {
                is SessionSource.Lesson -> {
                    // Lesson exercise ids are stored as a JSON string array. An unknown lesson id
                    // throws inside the coroutine instead of showing a state.
                    val lesson = contentDao.lessonById(source.lessonId) ?: error("Unknown lesson ${source.lessonId}")
                    PackageCodec.json.decodeFromString(
                        ListSerializer(String.serializer()),
                        lesson.exerciseIdsJson,
                    )
                }
                is SessionSource.Plan -> {
                    val plan = dailyPlanRepository.planById(source.planId) ?: error("Unknown plan ${source.planId}")
                    // Exercise ids from all plan blocks are joined in block order, and duplicates
                    // are kept.
                    dailyPlanRepository.decodeBlocks(plan).flatMap { it.exerciseIds }
                }
                is SessionSource.Drill -> source.exerciseIds
            }
            // Ids with no exercise row are dropped without notice, so total counts only the
            // exercises that were found. If none are found, showExercise(0) goes straight to
            // Finished(0, 0).
            exercises = ids.mapNotNull { id ->
                contentDao.exerciseById(id)?.let { row ->
                    PackageCodec.json.decodeFromString(ExerciseSpec.serializer(), row.payloadJson)
                }
            }
            showExercise(0)
        }
    }

    private suspend fun showExercise(index: Int) {
        // The session ends on the first index past the list. For example, with 3 exercises, next()
        // after index 2 calls showExercise(3), which emits Finished(correctCount, 3), and only a
        // Plan source is marked completed.
        if (index >= exercises.size) {
            if (source is SessionSource.Plan) {
                dailyPlanRepository.markCompleted(source.planId, System.currentTimeMillis())
            }
            _uiState.value = ExerciseHostUiState.Finished(correctCount, exercises.size)
            return
        }
        val exercise = exercises[index]
        // Null when the exercise has no audioId or no audio row exists for it; in that case
        // nothing is loaded into the player.
        val audioUri = exercise.audioId
            ?.let { contentDao.audioById(it) }
            ?.let { audioUriResolver.uriFor(it.packageId, it.filePath) }
        audioUri?.let(audioPlayer::load)

        // Stamped after the audio lookup and load, so responseMs excludes that time. For
        // example, shown at 10_000 and answered at 14_500 gives 4_500.
        questionShownAtMillis = System.currentTimeMillis()
        // feedback is left at its default of null, which marks the exercise as unanswered for
        // submit and next.
        _uiState.value = ExerciseHostUiState.Running(
            index = index,
            total = exercises.size,
            exercise = exercise,
            audioUri = audioUri,
        )
    }

    fun submit(answer: String) {
        // Answers are graded only while an exercise is running and before feedback is set, so a
        // second submit on an answered exercise is ignored.
        val state = _uiState.value as? ExerciseHostUiState.Running ?: return
        if (state.feedback != null) return
        // Taken before the database work below, so responseMs does not include lookup or write
        // time.
        val answeredAt = System.currentTimeMillis()
        val result = grader.grade(state.exercise, answer)
        // The score is updated synchronously, before the coroutine persists anything.
        if (result.correct) correctCount++
        viewModelScope.launch {
            val transcription = state.exercise.audioId
                ?.let { contentDao.audioById(it) }?.transcriptDe
            val itemId = state.exercise.itemIds.firstOrNull()
            // Looked up only when the setting is "ch" and the exercise has at least one item; only
            // the first item is used.
            val chVariant = itemId
                ?.takeIf { germanVariant.value == "ch" }
                ?.let { contentDao.chVariantFor(it) }

            // Persisting comes before the feedback update, so feedback appears only after the
            // write has completed.
            persist(state.exercise, result, answer, answeredAt)

            // copy keeps the index, exercise and audio URI and only adds feedback.
            _uiState.value = state.copy(
                feedback = Feedback(
                    result = result,
                    givenAnswer = answer,
                    explanationRu = state.exercise.explanation["ru"],
                    transcriptDe = transcription,
                    chVariant = chVariant,
                ),
            )
        }
    }

    fun next() {
        val state = _uiState.value as? ExerciseHostUiState.Running ?: return
        // Advancing needs feedback, so an exercise can't be skipped before it is answered. Audio
        // is paused before the next exercise loads its own.
        if (state.feedback == null) return
        audioPlayer.pause()
        viewModelScope.launch { showExercise(state.index + 1) }
    }

    /**
     * Thin pass-throughs to the shared player, which the UI can also reach directly through
     * audioPlayer.
     */
    fun play() = audioPlayer.play()
    fun replay() = audioPlayer.replay()
    fun setSpeed(speed: PlaybackSpeed) = audioPlayer.setSpeed(speed)

    /** Writes the attempt, the updated review state, an error record and mastery updates in one DAO call. */
    private suspend fun persist(
        exercise: ExerciseSpec,
        result: GradeResult,
        answer: String,
        answeredAt: Long,
    ) {
        // Only the first item of an exercise gets review, attempt, error and resolve updates. An
        // exercise without items updates no review state.
        val primaryItemId = exercise.itemIds.firstOrNull()
        // The player state is read when persisting, so replays and speed reflect use up to this
        // point, not at answer time.
        val playerState = audioPlayer.state.value

        // The stored state is keyed by item and facet name, and a fresh ReviewState is used if
        // none exists. The scheduler then derives the next state from the grader's rating at
        // answeredAt.
        val updatedReviewState = primaryItemId?.let { itemId ->
            val previous = progressDao.reviewState(itemId, result.facet.name)?.toDomain(result.facet)
                ?: ReviewState(itemId = itemId, facet = result.facet)
            scheduler.review(previous, result.rating, answeredAt).toEntity()
        }

        // The same id links the optional error record back to this attempt.
        val attemptId = UUID.randomUUID().toString()
        // answerJson wraps the raw answer as {"value": answer}. Replay count and speed are
        // recorded only for exercises with audio and are null otherwise.
        val attempt = UserAttemptEntity(
            id = attemptId,
            atMillis = answeredAt,
            exerciseId = exercise.id,
            itemId = primaryItemId,
            facet = result.facet.name,
            context = source.attemptContext,
            answerJson = buildJsonObject { put("value", answer) }.toString(),
            correct = result.correct,
            partialScore = null,
            responseMs = answeredAt - questionShownAtMillis,
            replaysUsed = if (exercise.audioId != null) playerState.replaysUsed else null,
            speedUsed = if (exercise.audioId != null) playerState.speed.factor.toDouble() else null,
            confidence = null,
        )

        // An error record is written only when the grader reports a category, keeping the wrong
        // answer next to the expected one.
        val errorRecord = result.errorCategory?.let { category ->
            ErrorRecordEntity(
                id = UUID.randomUUID().toString(),
                attemptId = attemptId,
                category = category.name,
                itemId = primaryItemId,
                wrong = answer,
                right = result.expected,
                explanationRu = exercise.explanation["ru"],
                createdAtMillis = answeredAt,
                resolvedAtMillis = null,
            )
        }

        val masteryEntities = masteryUpdates(exercise, result, primaryItemId, answeredAt)

        // A correct answer also resolves earlier errors for the same item in the facet's
        // categories; for example, a correct ARTICLE answer passes ["ARTICLE", "GENDER"]. A wrong
        // answer resolves nothing.
        progressDao.recordAnswer(
            attempt = attempt,
            reviewState = updatedReviewState,
            error = errorRecord,
            masteryUpdates = masteryEntities,
            resolveItemId = if (result.correct) primaryItemId else null,
            resolveCategories = if (result.correct) resolvableCategories(result.facet) else emptyList(),
        )
    }

    private suspend fun masteryUpdates(
        exercise: ExerciseSpec,
        result: GradeResult,
        primaryItemId: String?,
        answeredAt: Long,
    ): List<MasteryStateEntity> {
        // The skill is always updated, and a topic is added when the first item has one. So one
        // answer yields one or two mastery rows.
        val subjects = buildList {
            add("skill" to exercise.skill)
            primaryItemId?.let { itemId ->
                contentDao.itemTopic(itemId)?.let { add("topic" to it) }
            }
        }

        // Each subject starts from its stored level and sample size, or a default MasteryState
        // when none is stored. It is then updated with correctness weighted by the exercise
        // difficulty, and the CEFR estimate is recomputed from the updated state.
        return subjects.map { (dimension, id) ->
            val current = progressDao.masteryFor(dimension, id)
                ?.let { MasteryState(level = it.level, sampleSize = it.sampleSize) }
                ?: MasteryState()
            val updated = masteryModel.update(current, result.correct, exercise.difficulty)
            MasteryStateEntity(
                subject = dimension,
                subjectId = id,
                level = updated.level,
                sampleSize = updated.sampleSize,
                cefrEstimate = masteryModel.cefrEstimateForA1(updated),
                updatedAtMillis = answeredAt,
            )
        }
    }

    /** Error categories that a correct answer in this facet resolves. */
    private fun resolvableCategories(facet: Facet): List<String> = when (facet) {
        // A correct article answer also clears gender errors. Facets not listed here resolve no
        // categories.
        Facet.ARTICLE -> listOf("ARTICLE", "GENDER")
        Facet.SPELLING -> listOf("SPELLING")
        Facet.LISTENING -> listOf("LISTENING")
        Facet.PLURAL -> listOf("PLURAL")
        else -> emptyList()
    }

    /**
     * The player is shared with the UI through the public audioPlayer field and is released only
     * here, when the ViewModel is cleared.
     */
    override fun onCleared() {
        audioPlayer.release()
    }
}

/**
 * The facet is passed in instead of parsed from the entity; persist supplies result.facet, the
 * same facet whose name was used to query the row.
 */
private fun ReviewStateEntity.toDomain(facet: Facet): ReviewState = ReviewState(
    itemId = itemId,
    facet = facet,
    stability = stability,
    difficulty = difficulty,
    reps = reps,
    lapses = lapses,
    streak = streak,
    drillActive = drillActive,
    lastReviewAtMillis = lastReviewAtMillis,
    dueAtMillis = dueAtMillis,
)

/**
 * The facet is stored by enum name, the same form persist uses as the lookup key in
 * progressDao.reviewState.
 */
private fun ReviewState.toEntity(): ReviewStateEntity = ReviewStateEntity(
    itemId = itemId,
    facet = facet.name,
    stability = stability,
    difficulty = difficulty,
    reps = reps,
    lapses = lapses,
    streak = streak,
    drillActive = drillActive,
    lastReviewAtMillis = lastReviewAtMillis,
    dueAtMillis = dueAtMillis,
)
