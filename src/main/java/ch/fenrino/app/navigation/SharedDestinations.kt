/*
 * Holds the bodies that navigation destinations render, each in an internal var, so code in the
 * same module can replace one before the graph invokes it. Every body here ignores its back stack
 * entry and shows one feature screen with fixed arguments.
 */
package ch.fenrino.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import ch.fenrino.app.BuildConfig
import ch.fenrino.feature.profile.PrivacyScreen
import ch.fenrino.feature.profile.SettingsScreen
import ch.fenrino.feature.progress.analytics.AnalyticsScreen

/**
 * Shared destination bodies for the app's navigation graph.
 */
@Suppress("unused")
object SharedDestinations {
  internal var analytics: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AnalyticsScreen()
  }


  internal var settings: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SettingsScreen()
  }


  /**
   * The privacy screen shows the build's version name.
   */
  internal var privacy: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    PrivacyScreen(BuildConfig.VERSION_NAME)
  }
}
