/*
 * Shows the exercise host screen as a navigation destination. Once the screen reports that it is
 * finished, the held controller pops the back stack, so the user returns to the screen that pushed
 * it.
 */
package ch.fenrino.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ch.fenrino.feature.exercise.ExerciseHostScreen

internal class ExerciseHostRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        ExerciseHostScreen(
            onFinished = { navController.popBackStack() },
        )
    }
}
