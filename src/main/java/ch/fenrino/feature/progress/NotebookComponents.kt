package ch.fenrino.feature.progress

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** Spacing steps of the notebook's layout. */
object AppSpacing {
    val sm = 8.dp
    val md = 16.dp
}

/** Button styles of [FenrinoButtonText]. */
enum class FenrinoButtonVariant { Tonal }

/** A button with a leading icon and a text label. */
@Composable
fun FenrinoButtonText(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: FenrinoButtonVariant = FenrinoButtonVariant.Tonal,
) {
    when (variant) {
        FenrinoButtonVariant.Tonal -> FilledTonalButton(onClick = onClick, modifier = modifier) {
            Icon(icon, contentDescription = null)
            Spacer(Modifier.size(AppSpacing.sm))
            Text(text)
        }
    }
}

/** Thin rule between entries of a column. */
@Composable
fun ColumnScope.FenrinoDivider() {
    HorizontalDivider()
}
