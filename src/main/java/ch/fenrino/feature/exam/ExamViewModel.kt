/*
 * Runs a timed mock exam over exam profiles stored in the database. It shows an intro for a chosen
 * profile, then builds a list of sections, each with its own sampled exercises, and steps through
 * them while a per-section countdown runs. Screens move through _uiState from Loading to Intro or
 * Unavailable, then Running, then Finished. Each answer is graded, counted for its section and
 * stored as a user attempt with context "exam". The mock exam attempt row is written once at start
 * and then rewritten with section results and readiness estimates when the exam ends. The section
 * and exercise indices are shared state that submit, the timer, advance and finishSection all move
 * forward.
 */
package ch.fenrino.feature.exam

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.audio.AudioUriResolver
import ch.fenrino.core.audio.LessonAudioPlayer
import ch.fenrino.core.content.PackageCodec
import ch.fenrino.core.content.model.ExamProfileSpec
import ch.fenrino.core.content.model.ExamSectionSpec
import ch.fenrino.core.content.model.ExerciseSpec
import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.dao.ExamDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.database.entity.ExamProfileEntity
import ch.fenrino.core.database.entity.MockExamAttemptEntity
import ch.fenrino.core.database.entity.UserAttemptEntity
import ch.fenrino.domain.learning.exam.ReadinessEstimator
import ch.fenrino.domain.learning.exam.SectionResult
import ch.fenrino.domain.learning.grading.Grader
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The audio player is public so the screen can observe its state, but this ViewModel loads, pauses
 * and releases it.
 */
@HiltViewModel
class ExamViewModel @Inject constructor(
    private val contentDao: ContentDao,
    private val progressDao: ProgressDao,
    private val examDao: ExamDao,
    private val audioUriResolver: AudioUriResolver,
    val audioPlayer: LessonAudioPlayer,
) : ViewModel() {

    private val grader = Grader()
    private val estimator = ReadinessEstimator()

    /**
     * Stays Loading until the init coroutine has read the profiles from examDao.
     */
    private val _uiState = MutableStateFlow<ExamUiState>(ExamUiState.Loading)
    val uiState: StateFlow<ExamUiState> = _uiState

    /**
     * Filled once in init, and read by showIntro to find profiles by id and to list the
     * alternatives.
     */
    private var availableProfiles: List<ExamProfileEntity> = emptyList()
    /**
     * Set by showIntro, and start returns without doing anything while it is null.
     */
    private var profile: ExamProfileSpec? = null
    private var profilePackageId: String? = null
    private var sections: List<SectionRun> = emptyList()
    /**
     * Empty until start assigns a fresh UUID, and its hash seeds the sampling offset in
     * sampleExercises.
     */
    private var attemptId = ""

    // Section-progression state
    private var sectionIndex = 0
    private var exerciseIndex = 0
    /**
     * Absolute wall-clock deadline for the current section, shared by the timer loop and
     * showExercise.
     */
    private var sectionDeadlineMillis = 0L
    private var timerJob: Job? = null
    /**
     * Time the current exercise appeared, used to work out responseMs for the stored answer.
     */
    private var questionShownAt = 0L
    /**
     * Keyed by section id, and read by finishExam as the correct count for each section.
     */
    private val sectionCorrect = mutableMapOf<String, Int>()
    private val sectionAnswered = mutableMapOf<String, Int>()

    init {
        viewModelScope.launch {
            availableProfiles = examDao.allProfiles()
            if (availableProfiles.isEmpty()) {
                _uiState.value = ExamUiState.Unavailable
                return@launch
            }
            // The first stored profile is preselected, and selectProfile can switch to another one
            // afterwards.
            showIntro(availableProfiles.first().id)
        }
    }

    fun selectProfile(profileId: String) {
        // Switching is accepted only on the intro screen, so a running or finished exam cannot
        // swap its profile.
        if (_uiState.value !is ExamUiState.Intro) return
        viewModelScope.launch { showIntro(profileId) }
    }

    private fun showIntro(profileId: String) {
        val entity = availableProfiles.firstOrNull { it.id == profileId } ?: return
        // The profile payload is JSON in the entity, and if decoding fails the exception leaves
        // the state unchanged.
        val spec = PackageCodec.json.decodeFromString<ExamProfileSpec>(entity.payloadJson)
        profile = spec
        profilePackageId = entity.packageId
        // Sums the planned exercise counts, so two groups with sections of 5 and 10, and 8, give
        // 23.
        val total = spec.componentGroups.sumOf { g -> g.sections.sumOf { it.exerciseCount } }
        val alternatives = availableProfiles.map {
            // Uses the Russian name when present, otherwise the profile id, to label each
            // alternative.
            val name = PackageCodec.json.decodeFromString<ExamProfileSpec>(it.payloadJson)
                .name["ru"] ?: it.id
            it.id to name
        }
        _uiState.value = ExamUiState.Intro(spec, total, alternatives)
    }

    fun start() {
        val p = profile ?: return
        // Assigned before the coroutine starts, so sampleExercises already sees this attempt's id.
        attemptId = UUID.randomUUID().toString()
        viewModelScope.launch {
            // Sections with no sampled exercises are dropped, so the section count shown counts
            // only playable sections.
            sections = p.componentGroups.flatMap { group ->
                group.sections.map { section ->
                    SectionRun(group.id, section, sampleExercises(section))
                }
            }.filter { it.exercises.isNotEmpty() }

            if (sections.isEmpty()) {
                _uiState.value = ExamUiState.Unavailable
                return@launch
            }

            // Stores an unfinished row so that finishExam can later read its start time back.
            examDao.upsertAttempt(
                MockExamAttemptEntity(
                    id = attemptId, examProfileId = p.id, mode = "assessment",
                    startedAtMillis = System.currentTimeMillis(),
                    finishedAtMillis = null, sectionResultsJson = null, readinessJson = null,
                ),
            )
            sectionIndex = 0
            enterSection()
        }
    }

    fun submit(answer: String) {
        // Answers are ignored unless an exercise is on screen.
        val current = _uiState.value as? ExamUiState.Running ?: return
        val run = sections[sectionIndex]
        val result = grader.grade(current.exercise, answer)
        recordExamAnswer(current.exercise, result.correct, answer)
        sectionAnswered[run.spec.id] = (sectionAnswered[run.spec.id] ?: 0) + 1
        if (result.correct) sectionCorrect[run.spec.id] = (sectionCorrect[run.spec.id] ?: 0) + 1
        // advance works in a new coroutine, so the next exercise appears after submit returns.
        advance()
    }

    fun replaysLeft(): Int {
        val running = _uiState.value as? ExamUiState.Running ?: return 0
        // maxAudioPlays includes the first play. With a maximum of 3 and one replay used, 3 - 1 -
        // 1 leaves 1 replay.
        return (running.maxAudioPlays - 1 - audioPlayer.state.value.replaysUsed).coerceAtLeast(0)
    }

    fun replayAudio() {
        if (replaysLeft() > 0) audioPlayer.replay()
    }

    // -------------------------------------------------------------- engine

    private suspend fun enterSection() {
        val run = sections[sectionIndex]
        exerciseIndex = 0
        // A 600-second limit sets the deadline to the current time plus 600000 milliseconds.
        sectionDeadlineMillis = System.currentTimeMillis() + run.spec.timeLimitSeconds * 1000L
        startTimer()
        showExercise()
    }

    private fun startTimer() {
        // Cancels the previous section's loop so only one countdown ticks at a time.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (true) {
                // Integer division truncates, so 1500 ms left shows 1 and 999 ms left shows 0,
                // which ends the section.
                val remaining = ((sectionDeadlineMillis - System.currentTimeMillis()) / 1000L).toInt()
                if (remaining <= 0) {
                    // finishSection launches its work in viewModelScope rather than inside this
                    // job, so cancelling this job there does not stop the move to the next
                    // section.
                    finishSection()
                    return@launch
                }
                (_uiState.value as? ExamUiState.Running)?.let {
                    _uiState.value = it.copy(remainingSeconds = remaining)
                }
                delay(1000)
            }
        }
    }

    private suspend fun showExercise() {
        val run = sections[sectionIndex]
        val exercise = run.exercises[exerciseIndex]
        // The URI is null when the exercise has no audio id or no matching audio row, and then
        // nothing is played.
        val audioUri = exercise.audioId?.let { id ->
            contentDao.audioById(id)?.let { audioUriResolver.uriFor(it.packageId, it.filePath) }
        }
        if (audioUri != null) {
            audioPlayer.load(audioUri)
            audioPlayer.play()
        }
        // Set after audio loading, just before the exercise state is published.
        questionShownAt = System.currentTimeMillis()
        _uiState.value = ExamUiState.Running(
            profile = profile!!,
            sectionTitleRu = run.spec.title["ru"] ?: run.spec.id,
            sectionIndex = sectionIndex,
            sectionCount = sections.size,
            exercise = exercise,
            exerciseIndex = exerciseIndex,
            exerciseCount = run.exercises.size,
            remainingSeconds = ((sectionDeadlineMillis - System.currentTimeMillis()) / 1000L)
                .toInt().coerceAtLeast(0),
            audioUri = audioUri,
            maxAudioPlays = run.spec.maxAudioPlays,
        )
    }

    private fun advance() {
        viewModelScope.launch {
            // Reads the current section when the coroutine runs, and pauses any audio before the
            // next exercise.
            val run = sections[sectionIndex]
            audioPlayer.pause()
            // For a section of 3 exercises, answering index 2 ends the section.
            if (exerciseIndex + 1 < run.exercises.size) {
                exerciseIndex++
                showExercise()
            } else {
                finishSection()
            }
        }
    }

    private fun finishSection() {
        // Stops the countdown so that it cannot end this section a second time.
        timerJob?.cancel()
        viewModelScope.launch {
            if (sectionIndex + 1 < sections.size) {
                sectionIndex++
                enterSection()
            } else {
                finishExam()
            }
        }
    }

    private suspend fun finishExam() {
        val p = profile ?: return
        audioPlayer.pause()
        // total is the sampled count, not the answered count, so exercises left unanswered at
        // timeout count as wrong.
        val results = sections.map { run ->
            SectionResultDto(
                sectionId = run.spec.id,
                skill = run.spec.skills.first(),
                correct = sectionCorrect[run.spec.id] ?: 0,
                total = run.exercises.size,
            )
        }
        // Gives one estimate per group, and groups with none of their sections in the results are
        // skipped.
        val readiness = p.componentGroups.mapNotNull { group ->
            val groupResults = results.filter { r -> group.sections.any { it.id == r.sectionId } }
            if (groupResults.isEmpty()) null
            else estimator.estimate(
                groupId = group.id,
                sections = groupResults.map {
                    SectionResult(it.sectionId, it.skill, it.correct, it.total)
                },
            )
        }
        // Keeps the start time stored by start, and falls back to the current time if the row is
        // missing.
        val previous = examDao.attemptById(attemptId)
        val startedAt = previous?.startedAtMillis ?: System.currentTimeMillis()
        val finishedAt = System.currentTimeMillis()
        examDao.upsertAttempt(
            MockExamAttemptEntity(
                id = attemptId, examProfileId = p.id, mode = "assessment",
                startedAtMillis = startedAt, finishedAtMillis = finishedAt,
                sectionResultsJson = PackageCodec.json.encodeToString(results),
                readinessJson = PackageCodec.json.encodeToString(
                    readiness.map { GroupReadinessDto(it.groupId, it.band.name, it.obstacles) },
                ),
            ),
        )
        // Shows the readiness estimates and per-section results after the attempt row is written.
        _uiState.value = ExamUiState.Finished(p, readiness, results)
    }

    private suspend fun sampleExercises(section: ExamSectionSpec): List<ExerciseSpec> {
        // When the profile came from a package, exercises are taken only from that package.
        val packageId = profilePackageId
        val raw = section.skills.flatMap { skill ->
            if (packageId != null) contentDao.exercisesBySkillAndPackage(skill, packageId)
            else contentDao.exercisesBySkill(skill)
        }.map { PackageCodec.json.decodeFromString<ExerciseSpec>(it.payloadJson) }
        // Speaking exercises are left out of the exam.
        val pool = raw.filter { it.speaking == null }
        if (pool.isEmpty()) return emptyList()
        // Deterministic, difficulty-spread sampling (same attempt ⇒ same set).
        val sorted = pool.sortedWith(compareBy({ it.difficulty }, { it.id }))
        // A pool of 20 with exerciseCount 5 gives step 4.0. With offset 1 the picks are indices 1,
        // 5, 9, 13 and 17, one from each difficulty band.
        val step = (sorted.size.toDouble() / section.exerciseCount).coerceAtLeast(1.0)
        // With a pool of 3 and a count of 5, the step is 1.0 and the offset 0, so indices 0, 1, 2,
        // 0 and 1 are picked, and distinctBy leaves 3 exercises.
        val offset = (abs(attemptId.hashCode()) % step.toInt().coerceAtLeast(1))
        return (0 until section.exerciseCount).map { i ->
            sorted[(offset + (i * step).toInt()) % sorted.size]
        }.distinctBy { it.id }
    }

    /** Exam attempts are stored like any other, but with the `exam` mode. */
    private fun recordExamAnswer(exercise: ExerciseSpec, correct: Boolean, answer: String) {
        // viewModelScope dispatches on Dispatchers.Main.immediate, so the entity's timing and
        // replay fields are read before advance shows the next exercise.
        viewModelScope.launch {
            progressDao.insertAttempt(
                UserAttemptEntity(
                    id = UUID.randomUUID().toString(),
                    atMillis = System.currentTimeMillis(),
                    exerciseId = exercise.id,
                    itemId = exercise.itemIds.firstOrNull(),
                    facet = null,
                    context = "exam",
                    answerJson = buildJsonObject { put("value", answer) }.toString(),
                    correct = correct,
                    partialScore = null,
                    responseMs = System.currentTimeMillis() - questionShownAt,
                    replaysUsed = audioPlayer.state.value.replaysUsed,
                    confidence = null,
                    speedUsed = null,
                ),
            )
        }
    }

    /**
     * The timer and the injected player both belong to this ViewModel, so both are stopped here.
     */
    override fun onCleared() {
        timerJob?.cancel()
        audioPlayer.release()
    }

    /**
     * Pairs one section spec with the exercises sampled for it in this attempt.
     */
    private data class SectionRun(
        val groupId: String,
        val spec: ExamSectionSpec,
        val exercises: List<ExerciseSpec>,
    )
}
