/*
 * Connects the practice hub screen to navigation by mapping each of its four callbacks to a fixed
 * route on the held controller.
 */
package ch.fenrino.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ch.fenrino.feature.scenario.PracticeHubScreen

internal class PracticeHubRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        PracticeHubScreen(
            onNavigateToScenario = { id -> navController.navigate("scenario/$id") },
            onNavigateToSpeaking = { id -> navController.navigate("speaking/$id") },
            onNavigateToTroubleWords = { navController.navigate("trouble-words") },
            onNavigateToExam = { navController.navigate("exam") },
        )
    }
}
