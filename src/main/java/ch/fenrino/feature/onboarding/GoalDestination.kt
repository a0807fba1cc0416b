/*
 * Renders the goal step with the onboarding model and moves on to the "exam" route when the user
 * continues.
 */
package ch.fenrino.feature.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class GoalDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // The model comes from sharedViewModel, given the controller and this entry, which is the
        // same call the start-mode, manual and placement steps make.
        val model = sharedViewModel(navController, entry)
        GoalScreen(
            viewModel = model,
            onContinue = remember(navController) { { navController.navigate("exam") } },
        )
    }
}
