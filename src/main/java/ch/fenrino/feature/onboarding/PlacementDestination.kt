/*
 * Renders the placement test step, which the start-mode step reaches through the "placement"
 * route, and passes it the model that sharedViewModel returns for this controller and entry; no
 * navigation callback is passed here.
 */
package ch.fenrino.feature.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class PlacementDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        PlacementScreen(
            onboardingViewModel = sharedViewModel(navController, entry),
        )
    }
}
