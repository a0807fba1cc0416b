/*
 * Renders the welcome screen, whose get-started action navigates to the "goal" route, the start of
 * the goal, exam and start-mode chain.
 */
package ch.fenrino.feature.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class WelcomeDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        WelcomeScreen(
            onGetStarted = remember(navController) { { navController.navigate("goal") } },
        )
    }
}
