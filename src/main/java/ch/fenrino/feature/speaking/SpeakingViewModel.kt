/*
 * Runs one speaking-practice prompt, chosen by the "promptId" saved-state key. It loads the
 * exercise spec and past recordings into a Ready state, then moves that state's phase through
 * IDLE, RECORDING, REVIEW and DONE. Recording writes an m4a file under the app's files directory,
 * and a once-per-second ticker counts elapsed seconds up to the prompt's limit. In REVIEW the user
 * ticks off expected content items, and submit stores the recording, a user attempt and an updated
 * shared speaking mastery level. Most actions read state through ready() and do nothing while the
 * state is still Loading.
 */
package ch.fenrino.feature.speaking

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.audio.AudioUriResolver
import ch.fenrino.core.audio.LessonAudioPlayer
import ch.fenrino.core.audio.VoiceRecorder
import ch.fenrino.core.content.PackageCodec
import ch.fenrino.core.content.model.ExerciseSpec
import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.database.dao.SpeakingDao
import ch.fenrino.core.database.entity.MasteryStateEntity
import ch.fenrino.core.database.entity.SpeakingRecordingEntity
import ch.fenrino.core.database.entity.UserAttemptEntity
import ch.fenrino.domain.learning.mastery.MasteryModel
import ch.fenrino.domain.learning.mastery.MasteryState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@HiltViewModel
class SpeakingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
    private val contentDao: ContentDao,
    private val progressDao: ProgressDao,
    private val speakingDao: SpeakingDao,
    private val audioUriResolver: AudioUriResolver,
    private val recorder: VoiceRecorder,
    val audioPlayer: LessonAudioPlayer,
) : ViewModel() {

    /**
     * checkNotNull throws at construction if the navigation argument is absent, so the key must
     * always be supplied.
     */
    private val promptId: String = checkNotNull(savedStateHandle["promptId"])
    private val masteryModel = MasteryModel()

    private val _uiState = MutableStateFlow<SpeakingUiState>(SpeakingUiState.Loading)
    val uiState: StateFlow<SpeakingUiState> = _uiState

    private var currentFile: File? = null
    private var recordedDurationMs: Long = 0L

    init {
        viewModelScope.launch {
            // An unknown id makes error() throw inside the coroutine, so Ready is never published
            // and every ready()-guarded action stays a no-op.
            val row = contentDao.exerciseById(promptId)
                ?: error("Unknown prompt $promptId")
            val spec = PackageCodec.json.decodeFromString(ExerciseSpec.serializer(), row.payloadJson)
            val recordings = speakingDao.recordingsForPrompt(promptId)
            _uiState.value = SpeakingUiState.Ready(
                prompt = spec,
                phase = SpeakingUiState.Ready.Phase.IDLE,
                pastRecordings = recordings,
            )
        }
    }

    fun startRecording() {
        val state = ready() ?: return
        if (recorder.isRecording) return
        val dir = File(context.filesDir, "recordings")
        // The file object is only built here; the recorder receives it and writes into the
        // "recordings" folder.
        val file = File(dir, "rec-${System.currentTimeMillis()}.m4a")
        currentFile = file
        recorder.start(file)
        // recordingSeconds is reset so a second take starts counting from zero.
        _uiState.value = state.copy(phase = SpeakingUiState.Ready.Phase.RECORDING, recordingSeconds = 0)

        viewModelScope.launch {
            // Falls back to 60 seconds when the prompt has no speaking spec or no maxSeconds; with
            // maxSeconds = 30 the loop ticks 30 times and then stops the recorder itself.
            val max = state.prompt.speaking?.maxSeconds ?: 60
            var seconds = 0
            // The loop also ends early once a manual stopRecording makes isRecording false.
            while (recorder.isRecording && seconds < max) {
                delay(1000)
                seconds += 1
                // State is re-read on every tick, and seconds are written only while the phase is
                // still RECORDING, so a stop or discard made in the meantime is not overwritten.
                ready()?.let { s ->
                    if (s.phase == SpeakingUiState.Ready.Phase.RECORDING) {
                        _uiState.value = s.copy(recordingSeconds = seconds)
                    }
                }
            }
            if (recorder.isRecording) stopRecording()
        }
    }

    fun stopRecording() {
        val state = ready() ?: return
        if (!recorder.isRecording) return
        // The duration returned here is stored later both as the recording's durationMs and as the
        // attempt's responseMs.
        recordedDurationMs = recorder.stop()
        // Setting modelRevealed here means the model answer only becomes visible after the user
        // has recorded.
        _uiState.value = state.copy(
            phase = SpeakingUiState.Ready.Phase.REVIEW,
            recordingPath = currentFile?.absolutePath,
            modelRevealed = true,
        )
    }

    fun playMyRecording() {
        val s = ready() ?: return
        val path = s.recordingPath ?: return
        audioPlayer.load("file://$path")
        audioPlayer.play()
    }

    fun playModelAnswer() {
        val state = ready() ?: return
        // Without a model audio id nothing happens, and a missing audio row ends the coroutine
        // silently.
        val modelAudioId = state.prompt.speaking?.modelAudioId ?: return
        viewModelScope.launch {
            val row = contentDao.audioById(modelAudioId) ?: return@launch
            audioPlayer.load(audioUriResolver.uriFor(row.packageId, row.filePath))
            audioPlayer.play()
        }
    }

    fun toggleCheck(index: Int) {
        val s = ready() ?: return
        if (s.phase != SpeakingUiState.Ready.Phase.REVIEW) return
        // Toggles membership in the set; for example, checked {0, 2} with index 2 becomes {0}, and
        // with index 1 becomes {0, 1, 2}.
        val newChecked = if (s.checked.contains(index)) s.checked - index else s.checked + index
        _uiState.value = s.copy(checked = newChecked)
    }

    fun submit() {
        val s = ready() ?: return
        // Submitting needs both a speaking spec and a recording path, otherwise it returns without
        // saving anything.
        val spec = s.prompt.speaking ?: return
        val recordingPath = s.recordingPath ?: return
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            val total = spec.expectedContent.size
            val checkedCount = s.checked.size
            // ratio is the share of expected items ticked, for example 3 of 4 gives 0.75, and it
            // is null when there are no expected items; correct needs every item ticked, so with
            // zero items it is true.
            val ratio = if (total == 0) null else checkedCount.toDouble() / total
            val correct = checkedCount == total

            val feedback = buildJsonObject {
                put("selfChecked", checkedCount)
                put("expectedTotal", total)
            }.toString()

            val recording = SpeakingRecordingEntity(
                id = UUID.randomUUID().toString(),
                atMillis = now,
                promptExerciseId = promptId,
                filePath = recordingPath,
                durationMs = recordedDurationMs,
                transcript = null,
                feedbackJson = feedback,
            )
            speakingDao.insert(recording)

            // The mastery row is keyed by skill and speaking, so it is shared across all speaking
            // prompts, not kept per prompt.
            val existing = progressDao.masteryFor("skill", "speaking")
            val current = existing?.let { MasteryState(it.level, it.sampleSize) } ?: MasteryState()
            // Every speaking submission uses the same fixed difficulty of 0.1.
            val updated = masteryModel.update(current, correct = correct, difficulty = 0.1)

            val attempt = UserAttemptEntity(
                id = UUID.randomUUID().toString(),
                atMillis = now,
                exerciseId = promptId,
                itemId = null,
                facet = null,
                context = "speaking",
                answerJson = buildJsonObject { put("selfChecked", checkedCount) }.toString(),
                correct = correct,
                responseMs = recordedDurationMs,
                partialScore = ratio,
                replaysUsed = null, speedUsed = null, confidence = null,
            )
            // The attempt and the single mastery update are handed over together, with no error or
            // review-state record.
            progressDao.recordAnswer(
                attempt = attempt,
                error = null,
                reviewState = null,
                masteryUpdates = listOf(
                    MasteryStateEntity(
                        subject = "skill", subjectId = "speaking",
                        level = updated.level, sampleSize = updated.sampleSize,
                        cefrEstimate = masteryModel.cefrEstimateForA1(updated),
                        updatedAtMillis = now,
                    ),
                ),
            )

            // Reloads past recordings so the newly inserted one appears in the list.
            _uiState.value = s.copy(
                phase = SpeakingUiState.Ready.Phase.DONE,
                pastRecordings = speakingDao.recordingsForPrompt(promptId),
            )
        }
    }

    /** Discards the current recording and resets to IDLE. */
    fun discardRecording() {
        val s = ready() ?: return
        // Removes the file from disk, and clearing the reference keeps a later discard from
        // deleting it again.
        currentFile?.delete()
        currentFile = null
        _uiState.value = s.copy(
            phase = SpeakingUiState.Ready.Phase.IDLE,
            recordingSeconds = 0,
            recordingPath = null,
            checked = emptySet(),
        )
    }

    fun deleteRecording(recording: SpeakingRecordingEntity) {
        viewModelScope.launch {
            // The file is removed before the database row, and the list is refreshed only if the
            // state is Ready.
            File(recording.filePath).delete()
            speakingDao.delete(recording.id)
            ready()?.let { s ->
                _uiState.value = s.copy(pastRecordings = speakingDao.recordingsForPrompt(promptId))
            }
        }
    }

    /** Plays a stored recording from its file path. */
    fun playRecording(recording: SpeakingRecordingEntity) {
        // Unlike playMyRecording, this does not depend on the current UI state.
        audioPlayer.load("file://${recording.filePath}")
        audioPlayer.play()
    }

    /**
     * Returns null while the state is Loading, which is what the guards in the public actions rely
     * on.
     */
    private fun ready(): SpeakingUiState.Ready? = _uiState.value as? SpeakingUiState.Ready

    override fun onCleared() {
        // Stops a recording that is still running so the recorder is not left open after the
        // ViewModel is cleared, then releases the player.
        if (recorder.isRecording) recorder.stop()
        audioPlayer.release()
    }
}
