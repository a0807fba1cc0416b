package ch.fenrino.core.designsystem

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ch.fenrino.core.model.Gender

/** The article-gender color, for the der / die / das badges in vocabulary UI. */
@Composable
fun Gender.color(dark: Boolean = isSystemInDarkTheme()): Color = when (this) {
    // dark defaults to the system setting, not FenrinoTheme's dark argument, so pass it when
    // the theme is forced.
    Gender.MASCULINE -> if (dark) GenderColors.masculineDark else GenderColors.masculine
    Gender.FEMININE -> if (dark) GenderColors.feminineDark else GenderColors.feminine
    Gender.NEUTER -> if (dark) GenderColors.neuterDark else GenderColors.neuter
}
