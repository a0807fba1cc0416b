package ch.fenrino.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ch.fenrino.app.R

/**
 * Plain full-size placeholder. The label is sourced from the string resource and shown
 * centred in body-large text.
 */
@Composable
fun PlaceholderScreen(modifier: Modifier = Modifier) {
    // The caller's modifier comes before fillMaxSize, so its padding or size limits apply first.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // stringResource reads the label during composition, following the current locale.
        Text(
            text = stringResource(R.string.placeholder_screen),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
