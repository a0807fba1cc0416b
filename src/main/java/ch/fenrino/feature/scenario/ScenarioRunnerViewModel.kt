/*
 * Runs one branching dialogue scenario, loaded by the id in the saved state and decoded from its
 * stored JSON payload, through the states Loading, Intro, Running and Finished published on
 * uiState. start opens the dialogue at the start node. Each choose adds the learner's line and the
 * next partner line, until an END option or a node without options calls finish. finish scores the
 * goal tags gathered in goalsHit, stores the attempt and the topic mastery, and shows the result.
 * The turn job keeps start and choose from overlapping, and partner audio always plays from the
 * newest partner bubble.
 */
package ch.fenrino.feature.scenario

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.audio.AudioUriResolver
import ch.fenrino.core.audio.LessonAudioPlayer
import ch.fenrino.core.content.PackageCodec
import ch.fenrino.core.content.model.ScenarioNodeSpec
import ch.fenrino.core.content.model.ScenarioOptionSpec
import ch.fenrino.core.content.model.ScenarioSpec
import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.database.entity.MasteryStateEntity
import ch.fenrino.core.database.entity.UserAttemptEntity
import ch.fenrino.domain.learning.mastery.MasteryModel
import ch.fenrino.domain.learning.mastery.MasteryState
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.UUID
import javax.inject.Inject

/**
 * Drives the scenario dialogue tree.
 *
 * Goal tags collected along the taken path are scored against the scenario goals at the end.
 */
@HiltViewModel
class ScenarioRunnerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val contentDao: ContentDao,
    private val progressDao: ProgressDao,
    private val audioUriResolver: AudioUriResolver,
    val audioPlayer: LessonAudioPlayer,
) : ViewModel() {

    /**
     * checkNotNull throws while the view model is built if the navigation arguments carry no
     * scenarioId.
     */
    private val scenarioId: String = checkNotNull(savedStateHandle["scenarioId"])
    private val masteryModel = MasteryModel()
    private val _uiState = MutableStateFlow<ScenarioUiState>(ScenarioUiState.Loading)
    val uiState: StateFlow<ScenarioUiState> = _uiState

    private var packageId: String = ""
    /**
     * Set by start and read by persist to store the attempt's duration.
     */
    private var startedAtMillis: Long = 0L
    /**
     * Holds the goal tags of every option chosen since the last start; a tag chosen twice is kept
     * once.
     */
    private var goalsHit = mutableSetOf<String>()
    /** The start or choice still looking up its partner turn; taps while it runs are ignored. */
    private var turn: Job? = null

    init {
        viewModelScope.launch {
            // An unknown id throws inside this coroutine before any state is set, so the state
            // stays Loading.
            val entity = contentDao.scenarioById(scenarioId) ?: error("Unknown scenario $scenarioId")
            packageId = entity.packageId
            val scenario = PackageCodec.json.decodeFromString(ScenarioSpec.serializer(), entity.payloadJson)
            _uiState.value = ScenarioUiState.Intro(scenario)
        }
    }

    fun start(level: GuidanceLevel) {
        // Ignored unless the intro is showing and no start is under way, so a second tap cannot
        // restart a running dialogue.
        if (turn?.isActive == true) return
        val intro = _uiState.value as? ScenarioUiState.Intro ?: return
        // A fresh set keeps tags from an earlier run out of the new score.
        goalsHit = mutableSetOf()
        startedAtMillis = System.currentTimeMillis()
        // The start node has to exist in the scenario, or checkNotNull throws before any coroutine
        // is launched.
        val openingNode = checkNotNull(intro.scenario.node(intro.scenario.startNode))
        turn = viewModelScope.launch {
            // partnerBubble suspends on a database lookup for the audio, so the bubble is built
            // inside the coroutine.
            val transcript = listOf(partnerBubble(openingNode))
            _uiState.value = ScenarioUiState.Running(
                intro.scenario,
                level,
                transcript,
                openingNode.options,
                emptySet(),
            )
            // Runs after the state is set, because playback reads the transcript from the current
            // state.
            playLatestPartnerTurn()
        }
    }

    fun reveal(optionIndex: Int) {
        val running = _uiState.value as? ScenarioUiState.Running ?: return
        // Adding an index that is already in the set changes nothing.
        _uiState.value = running.copy(revealed = running.revealed + optionIndex)
    }

    fun choose(optionIndex: Int) {
        // A tap while the previous choice is still under way would answer the old options again.
        if (turn?.isActive == true) return
        val running = _uiState.value as? ScenarioUiState.Running ?: return
        val option = running.options.getOrNull(optionIndex) ?: return
        // The tags are added at once, before the coroutine, so they count even when the option
        // ends the dialogue.
        goalsHit += option.goalTags

        val transcriptWithYou = running.transcript + DialogueBubble(
            fromPartner = false,
            textDe = option.textDe,
            textRu = null,
        )

        turn = viewModelScope.launch {
            // An END option closes the dialogue on the learner's own line, with no partner reply.
            if (option.next == ScenarioOptionSpec.END) {
                finish(running.scenario, transcriptWithYou)
                return@launch
            }
            val nextNode = checkNotNull(running.scenario.node(option.next))
            val transcriptWithPartner = transcriptWithYou + partnerBubble(nextNode)
            // A node without options is terminal: its partner line is shown, then the run is
            // scored.
            if (nextNode.options.isEmpty()) {
                finish(running.scenario, transcriptWithPartner)
            } else {
                // revealed is cleared because the stored indices belonged to the previous options.
                _uiState.value = running.copy(
                    transcript = transcriptWithPartner,
                    options = nextNode.options,
                    revealed = emptySet(),
                )
                playLatestPartnerTurn()
            }
        }
    }

    fun replayPartner() {
        playLatestPartnerTurn()
    }

    private suspend fun finish(scenario: ScenarioSpec, transcript: List<DialogueBubble>) {
        // The transcript is passed explicitly because the state still holds the previous Running
        // transcript, which lacks the closing turns. A close on the learner's line plays nothing.
        if (transcript.lastOrNull()?.fromPartner == true) playLatestPartnerTurnOf(transcript)
        // The Russian label is used when present, else the tag. With goals a and b and goalsHit
        // {a}, the results are a achieved and b not.
        val goalResults = scenario.goals.map { GoalResult(it.label["ru"] ?: it.tag, it.tag in goalsHit) }
        persist(scenario, goalResults)
        _uiState.value = ScenarioUiState.Finished(scenario, transcript, goalResults)
    }

    // Persist the outcome and update mastery against the scenario topic.
    private suspend fun persist(scenario: ScenarioSpec, goals: List<GoalResult>) {
        val now = System.currentTimeMillis()
        val achievedCount = goals.count { it.achieved }
        // With 1 of 2 goals achieved, score is 0.5. With no goals, 0.0 / 0 gives NaN, and all()
        // gives true.
        val score = achievedCount.toDouble() / goals.size
        val achieved = goals.all { it.achieved }

        // Mastery is keyed by subject "topic" and the scenario's topic id; with no stored row it
        // starts from MasteryState().
        val current = progressDao.masteryFor("topic", scenario.topicId)
            ?.let { MasteryState(it.level, it.sampleSize) } ?: MasteryState()
        // The mastery update counts only a run where every goal was hit as correct, at a fixed
        // difficulty of 0.5.
        val updated = masteryModel.update(current, correct = achieved, difficulty = 0.5)
        // One call stores both the attempt, with its goal counts as JSON and its duration since
        // start, and the updated mastery row.
        progressDao.recordAnswer(
            UserAttemptEntity(
                UUID.randomUUID().toString(),
                now,
                scenario.id,
                null,
                null,
                "scenario",
                buildJsonObject {
                    put("goalsAchieved", achievedCount)
                    put("goalsTotal", goals.size)
                }.toString(),
                achieved,
                score,
                now - startedAtMillis,
                null,
                null,
                null,
            ),
            null,
            null,
            listOf(
                MasteryStateEntity(
                    subject = "topic",
                    subjectId = scenario.topicId,
                    level = updated.level,
                    sampleSize = updated.sampleSize,
                    cefrEstimate = masteryModel.cefrEstimateForA1(updated),
                    updatedAtMillis = now,
                ),
            ),
        )
    }

    private suspend fun partnerBubble(node: ScenarioNodeSpec): DialogueBubble {
        // The URI stays null when the node has no audioId or no audio row matches it.
        val audioUri = node.audioId?.let { id ->
            contentDao.audioById(id)?.let { audioUriResolver.uriFor(it.packageId, it.filePath) }
        }
        return DialogueBubble(
            fromPartner = true,
            textDe = node.partnerTextDe,
            textRu = node.partnerTextRu,
            audioUri = audioUri,
        )
    }

    private fun playLatestPartnerTurn() {
        // Plays nothing while the state is Loading or Intro.
        val transcript = when (val state = _uiState.value) {
            is ScenarioUiState.Running -> state.transcript
            is ScenarioUiState.Finished -> state.transcript
            else -> return
        }
        playLatestPartnerTurnOf(transcript)
    }

    private fun playLatestPartnerTurnOf(transcript: List<DialogueBubble>) {
        // Uses the newest partner bubble, not the newest bubble, so a replay after the learner's
        // line repeats the partner; a bubble without audio plays nothing.
        val audioUri = transcript.lastOrNull { it.fromPartner }?.audioUri ?: return
        audioPlayer.load(audioUri)
        audioPlayer.play()
    }

    override fun onCleared() {
        // Frees the player when the view model is cleared.
        audioPlayer.release()
    }
}
