package ch.fenrino.app.navigation

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Today
import androidx.compose.ui.graphics.vector.ImageVector
import ch.fenrino.app.R

/**
 * The five top-level destinations of the app.
 *
 * Each one carries its route string ([TopLevelDestination.route]), a label resource and an icon.
 */
enum class TopLevelDestination(val route: String, @StringRes val labelRes: Int, val icon: ImageVector) {
    /**
     * Declaration order sets each entry's ordinal and its position in entries, so reordering
     * changes both.
     */
    TODAY("today", R.string.tab_today, Icons.Filled.Today),
    COURSE("course", R.string.tab_course, Icons.Filled.Map),
    PRACTICE("practice", R.string.tab_practice, Icons.Filled.FitnessCenter),
    PROGRESS("progress", R.string.tab_progress, Icons.Filled.CheckCircle),
    PROFILE("profile", R.string.tab_profile, Icons.Filled.Person),
}
