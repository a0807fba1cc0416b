package ch.fenrino.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ch.fenrino.feature.profile.ProfileScreen

internal class ProfileRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // The version shown is this literal string; it does not follow the build and changes only
        // when edited here.
        ProfileScreen(
            appVersion = "0.11.0",
            onNavigateToSettings = { navController.navigate("profile/settings") },
            onNavigateToPrivacy = { navController.navigate("profile/privacy") },
        )
    }
}
