/*
 * Runs an adaptive placement test. On creation it loads every exercise, decodes each spec and
 * builds a pool of items with a recognised skill and a difficulty. The engine picks each probe
 * from that pool, and the view model shows it as a question, loading audio when there is some.
 * Each submitted answer is graded and reported back to the engine before the next probe is
 * requested. When the engine returns no probe, the estimates are stored as a placement result and
 * seeded as mastery priors, then shown as a summary. State goes Loading, then Question repeatedly,
 * then Finished, or Unavailable if the pool is empty.
 */
package ch.fenrino.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.audio.AudioUriResolver
import ch.fenrino.core.audio.LessonAudioPlayer
import ch.fenrino.core.content.PackageCodec
import ch.fenrino.core.content.model.ExerciseSpec
import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.database.entity.MasteryStateEntity
import ch.fenrino.core.database.entity.PlacementResultEntity
import ch.fenrino.core.model.Skill
import ch.fenrino.domain.learning.grading.Grader
import ch.fenrino.domain.learning.mastery.MasteryModel
import ch.fenrino.domain.learning.placement.PlacementEngine
import ch.fenrino.domain.learning.placement.PlacementEngine.PlacementItem
import ch.fenrino.domain.learning.placement.PlacementEngine.Probe
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import java.util.UUID
import javax.inject.Inject

@HiltViewModel
class PlacementViewModel @Inject constructor(
    private val contentDao: ContentDao,
    private val progressDao: ProgressDao,
    private val audioUriResolver: AudioUriResolver,
    val audioPlayer: LessonAudioPlayer,
) : ViewModel() {

    private val engine = PlacementEngine()
    private val grader = Grader()
    private val masteryModel = MasteryModel()

    private val _uiState = MutableStateFlow<PlacementUiState>(PlacementUiState.Loading)
    val uiState: StateFlow<PlacementUiState> = _uiState

    /**
     * pool and specs are filled once in init, and currentProbe stays null until the first advance,
     * so a submit before then does nothing.
     */
    private var pool: List<PlacementItem> = emptyList()
    private var specs: Map<String, ExerciseSpec> = emptyMap()
    private var currentProbe: Probe? = null
    private var questionNumber = 0

    init {
        viewModelScope.launch {
            val exes = contentDao.allExercises()
            // specs holds every exercise, including ones later left out of the pool, so lookups by
            // a pool item's id always find an entry.
            specs = exes.associate { it.id to PackageCodec.json.decodeFromString<ExerciseSpec>(it.payloadJson) }
            // Rows whose skill string skillFromString does not recognise get no pool item and can
            // never be probed.
            pool = exes.mapNotNull { row ->
                val s = skillFromString(row.skill) ?: return@mapNotNull null
                PlacementItem(row.id, s, row.difficulty)
            }
            if (pool.isEmpty()) _uiState.value = PlacementUiState.Unavailable else advance()
        }
    }

    fun submit(answer: String) {
        val probe = currentProbe ?: return
        val spec = specs.getValue(probe.exerciseId)
        val result = grader.grade(spec, answer)
        engine.reportResult(probe, result.correct)
        // advance is a suspend function because it may query audio or write results, so it runs in
        // the view model scope after grading has been reported.
        viewModelScope.launch { advance() }
    }

    private suspend fun advance() {
        val next = engine.nextProbe(pool)
        if (next == null) {
            finish()
            return
        }
        currentProbe = next
        questionNumber++
        val spec = specs.getValue(next.exerciseId)
        // hasAudio is true only when the spec names an audio id and the content store has that
        // audio row; otherwise nothing is loaded into the player.
        var audioUri: String? = null
        spec.audioId?.let { aid ->
            contentDao.audioById(aid)?.let { audioUri = audioUriResolver.uriFor(it.packageId, it.filePath) }
        }
        audioUri?.let { audioPlayer.load(it) }
        _uiState.value = PlacementUiState.Question(
            exercise = spec,
            questionNumber = questionNumber,
            hasAudio = audioUri != null,
        )
    }

    private suspend fun finish() {
        // Skills the engine never asked about are dropped, so they get no stored estimate, no
        // mastery prior and no summary row.
        val estimates = engine.estimates().filterValues { it.itemsAsked > 0 }
        val doneAt = System.currentTimeMillis()
        progressDao.insertPlacementResult(
            PlacementResultEntity(
                id = UUID.randomUUID().toString(),
                takenAtMillis = doneAt,
                skillEstimatesJson = PackageCodec.json.encodeToString(
                    MapSerializer(String.serializer(), SkillEstimateDto.serializer()),
                    estimates.mapKeys { it.key.name.lowercase() }
                        .mapValues { SkillEstimateDto(it.value.level, it.value.itemsAsked, it.value.converged) },
                ),
            ),
        )
        // Seed mastery priors from the placement estimates.
        for ((skill, estimate) in estimates) {
            val prior = masteryModel.prior(estimate.level)
            progressDao.upsertMastery(
                MasteryStateEntity(
                    subject = "skill",
                    subjectId = skill.name.lowercase(),
                    level = prior.level,
                    sampleSize = prior.sampleSize,
                    cefrEstimate = masteryModel.cefrEstimateForA1(prior),
                    updatedAtMillis = doneAt,
                ),
            )
        }
        _uiState.value = PlacementUiState.Finished(
            estimates.entries.sortedBy { it.key.name }.map {
                SkillResultUi(it.key, it.value.level, stageLabel(it.value.level), it.value.itemsAsked)
            },
        )
    }

    /** App-local stage labels within the A1 starter. */
    private fun stageLabel(level: Double): String = when {
        // Thresholds are checked top-down, so 0.6 fails 0.75, passes 0.5 and gets "A1.2"; anything
        // below 0.25 falls to the last label.
        level >= 0.75 -> "A1.3"
        level >= 0.5 -> "A1.2"
        level >= 0.25 -> "A1.1"
        else -> "ниже A1"
    }

    /**
     * Releases the player that advance may have loaded.
     */
    override fun onCleared() { audioPlayer.release() }

    private companion object {
        /**
         * Any string outside these six gives null.
         */
        fun skillFromString(s: String): Skill? = when (s) {
            "vocabulary" -> Skill.VOCABULARY
            "grammar" -> Skill.GRAMMAR
            "articles" -> Skill.ARTICLES
            "spelling" -> Skill.SPELLING
            "reading" -> Skill.READING
            "listening" -> Skill.LISTENING
            else -> null
        }
    }
}
