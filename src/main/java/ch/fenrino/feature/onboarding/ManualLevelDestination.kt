/*
 * Renders the manual level step, which the start-mode step reaches through the "manual" route, and
 * passes it the model that sharedViewModel returns for this controller and entry; no navigation
 * callback is passed here.
 */
package ch.fenrino.feature.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class ManualLevelDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        ManualLevelScreen(
            viewModel = sharedViewModel(navController, entry),
        )
    }
}
