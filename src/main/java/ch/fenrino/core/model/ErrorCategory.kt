/*
 * Fifteen categories for filing a learner's mistake or weakness, from grammar and spelling to
 * listening and exam strategy.
 */
package ch.fenrino.core.model

/**
 * Error/weakness taxonomy.
 */
enum class ErrorCategory {
    ARTICLE,
    PLURAL,
    SPELLING,
    GENDER,
    WORD_ORDER,
    CASE,
    CONJUGATION,
    PREPOSITION,
    LISTENING,
    NUMBER,
    DATE_TIME,
    FALSE_FRIEND,
    PRONUNCIATION,
    INCOMPLETE_COMMUNICATION,
    EXAM_STRATEGY
}
