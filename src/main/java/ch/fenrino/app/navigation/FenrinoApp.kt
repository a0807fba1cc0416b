package ch.fenrino.app.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import ch.fenrino.app.ui.today.TodayScreen
import ch.fenrino.feature.progress.TroubleWordsScreen
import ch.fenrino.feature.scenario.ScenarioRunnerScreen
import ch.fenrino.feature.speaking.SpeakingScreen

/** The main app: a NavHost in a Scaffold whose bottom bar switches between the top-level tabs. */
@Composable
fun FenrinoApp() {
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    val course = remember(navController) { CourseMapRoute(navController) }
    val practice = remember(navController) { PracticeHubRoute(navController) }
    val progress = remember(navController) { ProgressRoute(navController) }
    val profile = remember(navController) { ProfileRoute(navController) }
    val lesson = remember(navController) { ExerciseHostRoute(navController) }
    val plan = remember(navController) { ExerciseHostRoute(navController) }
    val drill = remember(navController) { ExerciseHostRoute(navController) }
    val exam = remember(navController) { ExamRoute(navController) }
    val drillTo = { ids: List<String> -> navController.navigate("drill/${ids.joinToString(",")}") }
    Scaffold(
        bottomBar = {
            NavigationBar {
                TopLevelDestination.entries.forEach { tab ->
                    NavigationBarItem(
                        selected = backStackEntry?.destination?.hierarchy?.any { it.route == tab.route } == true,
                        onClick = {
                            navController.navigate(tab.route) {
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = { Icon(tab.icon, contentDescription = null) },
                        label = { Text(stringResource(tab.labelRes)) },
                    )
                }
            }
        },
    ) { padding ->
        NavHost(navController, startDestination = TopLevelDestination.TODAY.route, modifier = Modifier.padding(padding)) {
            composable(TopLevelDestination.TODAY.route) {
                TodayScreen(onStartSession = { planId -> navController.navigate("plan/$planId") })
            }
            composable(TopLevelDestination.COURSE.route) { course(this, it) }
            composable(TopLevelDestination.PRACTICE.route) { practice(this, it) }
            composable(TopLevelDestination.PROGRESS.route) { progress(this, it) }
            composable(TopLevelDestination.PROFILE.route) { profile(this, it) }
            composable("lesson/{lessonId}") { lesson(this, it) }
            composable("plan/{planId}") { plan(this, it) }
            composable("drill/{ids}") { drill(this, it) }
            composable("analytics", content = SharedDestinations.analytics)
            composable("profile/settings", content = SharedDestinations.settings)
            composable("profile/privacy", content = SharedDestinations.privacy)
            composable("trouble-words") { TroubleWordsScreen(onStartDrill = drillTo) }
            composable("scenario/{scenarioId}") { ScenarioRunnerScreen(onFinished = { navController.popBackStack() }) }
            composable("speaking/{promptId}") { SpeakingScreen(onFinished = { navController.popBackStack() }) }
            composable("exam") { exam(this, it) }
        }
    }
}
