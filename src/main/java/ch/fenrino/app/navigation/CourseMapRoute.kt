/*
 * Hosts the course map screen as a navigation destination and turns its lesson callback into
 * navigation on the held controller.
 */
package ch.fenrino.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ch.fenrino.feature.course.CourseMapScreen

internal class CourseMapRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        CourseMapScreen(
            onOpenLesson = { lessonId -> navController.navigate("lesson/$lessonId") },
        )
    }
}
