/*
 * Four fixed playback rates, each pairing a speed factor with a label.
 */
package ch.fenrino.core.audio

enum class PlaybackSpeed(val factor: Float, val label: String) {
    SLOWEST(0.7f, "0.7×"),
    SLOW(0.85f, "0.85×"),
    NORMAL(1.0f, "1.0×"),
    FAST(1.1f, "1.1×"),
    ;
}
