/*
 * Renders the start-mode step, where the user picks either the placement test or manual level
 * selection, which navigate to the "placement" or "manual" route respectively.
 */
package ch.fenrino.feature.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class StartModeDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val model = sharedViewModel(navController, entry)
        // Both callbacks are remembered against navController, so the screen gets stable lambdas
        // across recompositions.
        StartModeScreen(
            viewModel = model,
            onTakePlacementTest = remember(navController) { { navController.navigate("placement") } },
            onSelectManually = remember(navController) { { navController.navigate("manual") } },
        )
    }
}
