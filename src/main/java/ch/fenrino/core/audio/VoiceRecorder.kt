package ch.fenrino.core.audio

import java.io.File

/** Spoken-output recording. */
interface VoiceRecorder {
    /**
     * True from a successful start until the next stop.
     */
    val isRecording: Boolean
    fun start(outputFile: File)

    /** @return duration in milliseconds. */
    fun stop(): Long
}
