/*
 * Renders the exam step of onboarding and moves on to the "start-mode" route when the user
 * continues.
 */
package ch.fenrino.feature.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class ExamDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        ExamScreen(
            onContinue = remember(navController) { { navController.navigate("start-mode") } },
        )
    }
}
