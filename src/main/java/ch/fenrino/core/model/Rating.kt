package ch.fenrino.core.model

/**
 * A review outcome with its numeric [value].
 */
enum class Rating(val value: Int) {
    /**
     * Values run 1 to 4 in declaration order, AGAIN lowest.
     */
    AGAIN(1),
    HARD(2),
    GOOD(3),
    EASY(4)
}
