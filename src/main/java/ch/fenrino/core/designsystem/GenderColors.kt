package ch.fenrino.core.designsystem

import androidx.compose.ui.graphics.Color

/** Fixed colors for the article genders (der / die / das), light and dark. */
object GenderColors {
    val masculine = Color(0xFF1E66C7)    // blue  — «der»
    val feminine = Color(0xFFC2334D)     // red   — «die»
    val neuter = Color(0xFF2E8B57)       // green — «das»

    /**
     * Lighter versions of the same three colors, returned by Gender.color when dark is true.
     */
    val masculineDark = Color(0xFF8FB8F5)
    val feminineDark = Color(0xFFF29CAC)
    val neuterDark = Color(0xFF8FD4AE)
}
