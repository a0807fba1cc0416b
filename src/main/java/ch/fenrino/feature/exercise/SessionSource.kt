/*
 * Names where a session's exercises come from, and the context label recorded with each attempt
 * from it: lesson, daily or drill.
 */
package ch.fenrino.feature.exercise

internal sealed interface SessionSource {
    val attemptContext: String

    data class Lesson(val lessonId: String) : SessionSource {
        override val attemptContext = "lesson"
    }

    data class Plan(val planId: String) : SessionSource {
        override val attemptContext = "daily"
    }

    data class Drill(val exerciseIds: List<String>) : SessionSource {
        override val attemptContext = "drill"
    }
}
