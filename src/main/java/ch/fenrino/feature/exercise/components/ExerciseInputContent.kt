package ch.fenrino.feature.exercise.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared, non-capturing composable lambdas used by the exercise input components.
internal object ExerciseInputContent {
    // Label of the submit button.
    internal var submitLabel: @Composable RowScope.() -> Unit = {
        Text("\u041e\u0442\u0432\u0435\u0442\u0438\u0442\u044c")
    }

    // Icon of the play button.
    internal var playIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.PlayArrow, contentDescription = "\u0421\u043b\u0443\u0448\u0430\u0442\u044c")
    }

    // Icon of the replay button.
    internal var replayIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Replay, contentDescription = "\u0415\u0449\u0451 \u0440\u0430\u0437")
    }
}
