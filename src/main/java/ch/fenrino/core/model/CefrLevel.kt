package ch.fenrino.core.model

/** The three exam levels. */
enum class CefrLevel { A1, A2, B1 }
