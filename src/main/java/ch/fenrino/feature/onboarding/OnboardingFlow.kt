package ch.fenrino.feature.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import ch.fenrino.core.model.Skill

/** Route of the onboarding graph; its back-stack entry holds the flow's one [OnboardingViewModel]. */
private const val ONBOARDING_ROUTE = "onboarding"

/**
 * First-run flow: welcome → goal → exam → start mode → placement test or manual self-assessment.
 * Completing it stores the onboarding flag, and the app root then shows the main app.
 */
@Composable
fun OnboardingFlow() {
    val navController = rememberNavController()
    val welcome = remember(navController) { WelcomeDestination(navController) }
    val goal = remember(navController) { GoalDestination(navController) }
    val exam = remember(navController) { ExamDestination(navController) }
    val startMode = remember(navController) { StartModeDestination(navController) }
    val placement = remember(navController) { PlacementDestination(navController) }
    val manual = remember(navController) { ManualLevelDestination(navController) }
    NavHost(navController, startDestination = "welcome", route = ONBOARDING_ROUTE) {
        composable("welcome") { with(welcome) { invoke(it) } }
        composable("goal") { with(goal) { invoke(it) } }
        composable("exam") { with(exam) { invoke(it) } }
        composable("start-mode") { with(startMode) { invoke(it) } }
        composable("placement") { with(placement) { invoke(it) } }
        composable("manual") { with(manual) { invoke(it) } }
    }
}

/** The [OnboardingViewModel] shared by every step, scoped to the onboarding graph. */
@Composable
internal fun sharedViewModel(navController: NavHostController, entry: NavBackStackEntry): OnboardingViewModel {
    val graphEntry = remember(entry) { navController.getBackStackEntry(ONBOARDING_ROUTE) }
    return hiltViewModel(graphEntry)
}

private val SKILL_LABELS = mapOf(
    Skill.VOCABULARY to R.string.skill_vocabulary,
    Skill.ARTICLES to R.string.skill_articles,
    Skill.LISTENING to R.string.skill_listening,
    Skill.READING to R.string.skill_reading,
    Skill.GRAMMAR to R.string.skill_grammar,
    Skill.SPELLING to R.string.skill_spelling,
)

/** String resource naming [skill], for the skills that onboarding assesses. */
internal fun labelRes(skill: Skill): Int = SKILL_LABELS.getValue(skill)
