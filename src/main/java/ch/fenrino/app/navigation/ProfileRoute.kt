/*
 * Shows the profile screen as a navigation destination. It passes the screen the build version and
 * sends its two navigation callbacks to nested routes under profile/.
 */
package ch.fenrino.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ch.fenrino.app.BuildConfig
import ch.fenrino.feature.profile.ProfileScreen

internal class ProfileRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // The version shown is the build's version name.
        ProfileScreen(
            appVersion = BuildConfig.VERSION_NAME,
            onNavigateToSettings = { navController.navigate("profile/settings") },
            onNavigateToPrivacy = { navController.navigate("profile/privacy") },
        )
    }
}
