package ch.fenrino.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import ch.fenrino.feature.profile.PrivacyScreen
import ch.fenrino.feature.profile.SettingsScreen
import ch.fenrino.feature.progress.analytics.AnalyticsScreen

/**
 * Shared destination bodies for the app's navigation graph.
 */
@Suppress("unused")
object `ComposableSingletons$FenrinoAppKt` {
  /**
   * Each destination body ignores its NavBackStackEntry, so no route arguments reach
   * AnalyticsScreen.
   */
  internal var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AnalyticsScreen()
  }


  internal var lambda_2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SettingsScreen()
  }


  /**
   * The version shown on the privacy screen is a fixed literal here.
   */
  internal var lambda_3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    PrivacyScreen("0.11.0")
  }
}
