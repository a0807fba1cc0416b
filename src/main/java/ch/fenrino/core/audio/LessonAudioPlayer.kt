package ch.fenrino.core.audio

import kotlinx.coroutines.flow.StateFlow

/** Lesson audio transport. */
interface LessonAudioPlayer {
    /**
     * Always holds a value, starting from the AudioPlayerState defaults.
     */
    val state: StateFlow<AudioPlayerState>

    fun load(uri: String)
    fun play()
    fun pause()

    /** Restarts the current audio from the beginning and counts the replay. */
    fun replay()

    /**
     * Applies to the current item and to later loads.
     */
    fun setSpeed(speed: PlaybackSpeed)

    /** Plays from [startMs] and stops at [endMs]. */
    fun playFragment(startMs: Long, endMs: Long)

    fun release()
}
