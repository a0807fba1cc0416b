/*
 * Shows the exam screen as a navigation destination. When the screen reports that it is finished,
 * the held controller pops this entry off the back stack, which returns to the destination beneath
 * it.
 */
package ch.fenrino.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ch.fenrino.feature.exam.ExamScreen

internal class ExamRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        ExamScreen(
            onFinished = { navController.popBackStack() },
        )
    }
}
