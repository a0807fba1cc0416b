/*
 * Wraps content in MaterialTheme with one of two fixed color schemes, dark or light by a flag
 * defaulting to the system setting; roles not set here keep Material's default values.
 */
package ch.fenrino.core.designsystem

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Fixed light and dark color schemes. */
private val LightColors: ColorScheme = lightColorScheme(
    primary = Color(0xFF2F5DA8),
    onPrimary = Color.White,
    secondary = Color(0xFF5A6B85),
    tertiary = Color(0xFF7A5680),
    background = Color(0xFFFAF9FC),
    surface = Color(0xFFFAF9FC),
)

/**
 * Primary is a light blue here, so onPrimary is dark for contrast.
 */
private val DarkColors: ColorScheme = darkColorScheme(
    primary = Color(0xFFAAC7FF),
    onPrimary = Color(0xFF0B305F),
    secondary = Color(0xFFBFC8DC),
    tertiary = Color(0xFFE3B8E8),
)

@Composable
fun FenrinoTheme(
    dark: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Typography and shapes are not passed, so MaterialTheme's defaults apply.
    MaterialTheme(
        colorScheme = if (dark) DarkColors else LightColors,
        content = content,
    )
}
