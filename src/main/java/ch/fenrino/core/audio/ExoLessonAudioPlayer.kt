/*
 * Wraps one ExoPlayer behind LessonAudioPlayer and mirrors its status into a StateFlow of
 * AudioPlayerState. Callers load a URI, then play, pause, replay, change speed or play a bounded
 * fragment. Player callbacks update isPlaying, position and duration, while the methods update
 * speed and replay count. A fragment end is held in fragmentEndMs and enforced two ways: by a
 * player message at the end position and by a seek check in the listener. Each pauses and then
 * clears the bound. release detaches the listener and frees the player.
 */
package ch.fenrino.core.audio

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ExoLessonAudioPlayer(context: Context) : LessonAudioPlayer {

    private val player: ExoPlayer = ExoPlayer.Builder(context).build()
    private val _state = MutableStateFlow(AudioPlayerState())
    override val state: StateFlow<AudioPlayerState> = _state

    /** End position (ms) of the current bounded fragment, if any. */
    private var fragmentEndMs: Long? = null

    private val listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Position is sampled only here and on load, so positionMs is not a live clock;
            // duration is negative until known, hence clamped to 0.
            _state.value = _state.value.copy(
                isPlaying = isPlaying,
                positionMs = player.currentPosition,
                durationMs = player.duration.coerceAtLeast(0),
            )
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                _state.value = _state.value.copy(durationMs = player.duration.coerceAtLeast(0))
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            val end = fragmentEndMs
            // A seek landing at or past the bound, e.g. end 5000 and a seek to 6000, pauses and
            // drops the bound.
            if (end != null && newPosition.positionMs >= end) {
                player.pause()
                fragmentEndMs = null
            }
        }
    }

    init {
        player.addListener(listener)
    }

    override fun load(uri: String) {
        fragmentEndMs = null
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
        // Resets position, duration and replay count for the new item but carries the chosen speed
        // over.
        _state.value = AudioPlayerState(speed = _state.value.speed)
        player.setPlaybackParameters(PlaybackParameters(_state.value.speed.factor))
    }

    override fun play() = player.play()
    override fun pause() = player.pause()

    override fun replay() {
        fragmentEndMs = null
        player.seekTo(0)
        player.play()
        _state.value = _state.value.copy(replaysUsed = _state.value.replaysUsed + 1)
    }

    override fun setSpeed(speed: PlaybackSpeed) {
        player.playbackParameters = PlaybackParameters(speed.factor)
        _state.value = _state.value.copy(speed = speed)
    }

    override fun playFragment(startMs: Long, endMs: Long) {
        // An empty or reversed range throws IllegalArgumentException before any state changes.
        require(endMs > startMs)
        fragmentEndMs = endMs
        player.seekTo(startMs)
        // Playing on into the end bound pauses there too, unless a load, replay or newer fragment
        // has replaced the bound by then.
        player.createMessage { _, _ ->
            if (fragmentEndMs == endMs) {
                player.pause()
                fragmentEndMs = null
            }
        }.setLooper(player.applicationLooper).setPosition(endMs).send()
        player.play()
    }

    override fun release() {
        player.removeListener(listener)
        player.release()
    }
}
