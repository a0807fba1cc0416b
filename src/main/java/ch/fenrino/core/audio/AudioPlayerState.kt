/*
 * Immutable playback snapshot; defaults describe a stopped, empty player at normal speed.
 */
package ch.fenrino.core.audio

data class AudioPlayerState(
    val isPlaying: Boolean = false,
    val speed: PlaybackSpeed = PlaybackSpeed.NORMAL,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val replaysUsed: Int = 0,
)
