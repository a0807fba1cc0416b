package ch.fenrino.feature.scenario

/** Whether one scenario goal was achieved. */
data class GoalResult(val labelRu: String, val achieved: Boolean)
