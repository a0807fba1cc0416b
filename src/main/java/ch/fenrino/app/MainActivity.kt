/*
 * On creation, enables edge-to-edge drawing, then sets the Compose content to AppRoot wrapped in
 * FenrinoTheme.
 */
package ch.fenrino.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import ch.fenrino.core.designsystem.FenrinoTheme
import dagger.hilt.android.AndroidEntryPoint

/** Single-activity host for the Compose UI. */
@AndroidEntryPoint
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so the UI can draw behind the system bars.
        enableEdgeToEdge()
        setContent { FenrinoTheme { AppRoot() } }
    }
}
