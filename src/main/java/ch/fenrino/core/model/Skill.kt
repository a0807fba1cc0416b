package ch.fenrino.core.model

/** The skill areas tracked for a learner. */
enum class Skill { VOCABULARY, ARTICLES, LISTENING, READING, GRAMMAR, SPELLING, SPEAKING, WRITING }
