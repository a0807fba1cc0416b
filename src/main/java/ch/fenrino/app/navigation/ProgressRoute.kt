/*
 * Hosts the progress screen and routes its drill and analytics callbacks through the held
 * controller.
 */
package ch.fenrino.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ch.fenrino.feature.progress.ProgressScreen

internal class ProgressRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        ProgressScreen(
            onStartDrill = { unitIds -> navController.navigate("drill/${unitIds.joinToString(",")}") },
            onOpenAnalytics = { navController.navigate("analytics") },
        )
    }
}
