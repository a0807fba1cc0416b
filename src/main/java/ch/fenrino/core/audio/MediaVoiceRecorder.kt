package ch.fenrino.core.audio

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File

class MediaVoiceRecorder(private val context: Context) : VoiceRecorder {

    private var recorder: MediaRecorder? = null
    private var startedAtMillis = 0L

    override val isRecording: Boolean get() = recorder != null

    override fun start(outputFile: File) {
        // One recording at a time; a second start throws IllegalStateException.
        check(recorder == null) { "Already recording" }
        outputFile.parentFile?.mkdirs()

        // The Context constructor exists only from API 31 (S); older devices need the deprecated
        // no-arg one.
        @Suppress("DEPRECATION")
        val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            MediaRecorder()
        }
        // MediaRecorder requires this order: source, format, encoder, then parameters, prepare,
        // start.
        try {
            mediaRecorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioEncodingBitRate(64_000)
                setAudioSamplingRate(44_100)
                setOutputFile(outputFile.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            // A failed prepare or start still frees the native recorder and the microphone.
            mediaRecorder.release()
            throw e
        }
        // Assigned only after start succeeds, so a failing prepare leaves isRecording false.
        recorder = mediaRecorder
        startedAtMillis = System.currentTimeMillis()
    }

    override fun stop(): Long {
        val active = recorder ?: return 0L
        // Cleared first so the recorder is idle even if stop throws; those errors are swallowed,
        // and the recorder is released either way.
        recorder = null
        // Wall-clock time since start, e.g. started at 1000 and stopped at 4500 gives 3500 ms.
        val durationMs = System.currentTimeMillis() - startedAtMillis
        runCatching { active.stop() }
        active.release()
        return durationMs
    }
}
