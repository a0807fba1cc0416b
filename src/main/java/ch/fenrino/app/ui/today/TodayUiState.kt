package ch.fenrino.app.ui.today

/**
 * Defaults mean nothing is loaded yet: no plan, so the start button stays disabled.
 */
data class TodayUiState(
    val wordCount: Int = 0,
    val packageVersion: Int? = null,
    /** Plan for today, if one is available. */
    val planId: String? = null,
    val planExerciseCount: Int = 0,
    val planMinutes: Int = 0,
    /** Sessions already completed today. Lets the UI distinguish
     *  "Start" from "Next". */
    val sessionsCompletedToday: Int = 0,
)
