package ch.fenrino.domain.learning.exam

/**
 * Readiness bands. These are local training estimates, not official exam scores.
 */
enum class ReadinessBand { INSUFFICIENT_DATA, LIKELY_BELOW, BORDERLINE, LIKELY_REACHED }
