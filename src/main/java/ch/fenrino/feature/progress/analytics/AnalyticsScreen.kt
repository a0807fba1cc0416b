/*
 * Renders a scrollable analytics screen from the state of AnalyticsViewModel. It collects uiState
 * and asks the model to refresh once on entry. It then lays out cards for daily time, facet
 * accuracy, listening, speaking, topics and readiness history. Only the title shows until the
 * state reports loaded. An empty message replaces every card when there are no facet trends and
 * all daily values are zero. Private helpers draw bars and sparklines on a Canvas, pick a color
 * from accuracy thresholds, and map facet names, topic ids and readiness bands to labels.
 */
package ch.fenrino.feature.progress.analytics

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ch.fenrino.domain.learning.exam.ReadinessBand
import ch.fenrino.feature.progress.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The analytics surface: daily-time bars, per-facet accuracy trends with sparklines,
 * listening metrics, speaking time, per-topic accuracy, and the mock-readiness history.
 */
@Composable
fun AnalyticsScreen(
    modifier: Modifier = Modifier,
    model: AnalyticsViewModel = hiltViewModel(),
) {
    // Each new value emitted by uiState recomposes the screen, so the sections below always read
    // the latest snapshot.
    val s by model.uiState.collectAsState()
    // The Unit key runs refresh once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { model.refresh() }

    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.analytics_title), style = MaterialTheme.typography.titleLarge)
        // Returning from the Column lambda leaves only the title on screen until loading finishes.
        if (!s.loaded) return@Column
        // all is true for an empty list, so an empty dailyMinutes with no facet trends also counts
        // as no data.
        if (s.facetTrends.isEmpty() && s.dailyMinutes.all { it == 0.0 }) {
            Text(stringResource(R.string.analytics_empty))
            return@Column
        }

        // Daily minutes as bars, followed by the total of the last seven days.
        SectionCard(stringResource(R.string.analytics_weekly_time)) {
            Row(verticalAlignment = Alignment.Bottom) {
                // The weight lets the canvas take the full row width, which Bars then splits
                // evenly among the values.
                Bars(s.dailyMinutes, Modifier.weight(1f).height(48.dp))
            }
            // takeLast takes up to seven trailing entries, fewer if the list is shorter; toInt
            // truncates, so 12.9 minutes shows as 12.
            val week = s.dailyMinutes.takeLast(7).sum()
            Text(
                stringResource(R.string.analytics_week_total, week.toInt()),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // Per-facet accuracy trend with a sparkline of the weekly buckets.
        SectionCard(stringResource(R.string.analytics_skills)) {
            for (facet in s.facetTrends) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(facetLabel(facet.facet)),
                        Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Sparkline maps 0.0 to the bottom and 1.0 to the top of this 20dp box, and it
                    // skips NaN entries.
                    Sparkline(facet.weekly, Modifier.width(72.dp).height(20.dp))
                    Text(
                        "${facet.accuracyPercent}%",
                        Modifier.width(48.dp),
                        color = accuracyColor(facet.accuracyPercent),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }

        // The listening card appears only when listening stats are present.
        s.listening?.let { li ->
            SectionCard(stringResource(R.string.analytics_listening)) {
                Text(
                    stringResource(R.string.analytics_listening_first, li.firstTryPercent, li.firstTryCount),
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    stringResource(R.string.analytics_listening_replay, li.withReplayPercent, li.withReplayCount),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        // The speaking card is hidden while the total is zero or less.
        if (s.speakingMinutes > 0) {
            SectionCard(stringResource(R.string.analytics_speaking)) {
                Text(stringResource(R.string.analytics_speaking_minutes, s.speakingMinutes), style = MaterialTheme.typography.bodyMedium)
            }
        }

        if (s.topics.isNotEmpty()) {
            SectionCard(stringResource(R.string.analytics_topics)) {
                for (t in s.topics) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(topicLabel(t.topicId), style = MaterialTheme.typography.bodyMedium)
                        Text(
                            "${t.accuracyPercent}%",
                            color = accuracyColor(t.accuracyPercent),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }

        // Mock-readiness trend: one row per recorded estimate.
        if (s.readiness.isNotEmpty()) {
            SectionCard(stringResource(R.string.analytics_readiness)) {
                // The date format is fixed to the Russian locale whatever the device locale, to
                // match the Russian band labels below; with "d MMM" a point shows as a day number
                // and a short month name.
                val dateFmt = SimpleDateFormat("d MMM", Locale("ru"))
                for (point in s.readiness) {
                    val date = dateFmt.format(Date(point.atMillis))
                    // Bands are joined in the iteration order of the map's values.
                    val bands = point.bands.values.joinToString(" · ") { bandLabelShort(it) }
                    Text("$date — $bands", style = MaterialTheme.typography.bodyMedium)
                }
                Text(
                    stringResource(R.string.analytics_readiness_note),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Wraps each section in a full-width card with a title above the caller's content, spacing
 * children 6dp apart.
 */
@Composable
private fun SectionCard(title: String, content: @Composable () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            content()
        }
    }
}

/**
 * Draws one vertical rounded line per value, scaled against the largest value. With [0, 30, 60] on
 * a 90px width, each bar slot is 30px and the stroke is 18px. The middle bar is centered at x=45
 * and reaches half the height.
 */
@Composable
private fun Bars(values: List<Double>, modifier: Modifier = Modifier) {
    val color = MaterialTheme.colorScheme.primary
    Canvas(modifier) {
        if (values.isEmpty()) return@Canvas
        // The floor of 1.0 avoids dividing by zero when every value is zero; small values then
        // scale against 1.0 rather than their own maximum.
        val max = (values.max()).coerceAtLeast(1.0)
        val barWidth = size.width / values.size
        val thickStroke = barWidth * 0.6f
        values.forEachIndexed { i, v ->
            val h = (v / max * size.height).toFloat()
            drawLine(
                color = color,
                start = Offset(i * barWidth + barWidth / 2, size.height),
                end = Offset(i * barWidth + barWidth / 2, size.height - h.coerceAtLeast(1f)),
                strokeWidth = thickStroke,
                cap = StrokeCap.Round,
            )
        }
    }
}

/**
 * Plots values as a polyline from left to right, with y = (1 - v) × height, and marks the last
 * valid point with a dot. For four values on 72px, x falls at 0, 24, 48 and 72. A single value
 * sits at the center. NaN entries are dropped, so their neighbours join directly.
 */
@Composable
private fun Sparkline(values: List<Double>, modifier: Modifier = Modifier) {
    val color = MaterialTheme.colorScheme.primary
    Canvas(modifier) {
        val points = values.mapIndexedNotNull { i, v ->
            if (v.isNaN()) {
                null
            } else {
                val x = if (values.size == 1) size.width / 2 else i * size.width / (values.size - 1)
                Offset(x, ((1.0 - v) * size.height).toFloat())
            }
        }
        for (i in 1 until points.size) {
            drawLine(color, points[i - 1], points[i], strokeWidth = 3f, cap = StrokeCap.Round)
        }
        points.lastOrNull()?.let { drawCircle(color, radius = 4f, center = it) }
    }
}

/**
 * Maps accuracy to a color by threshold: 80 and above gives primary, 60 to 79 gives onSurface, and
 * anything lower gives error.
 */
@Composable
private fun accuracyColor(percent: Int): Color = when {
    percent >= 80 -> MaterialTheme.colorScheme.primary
    percent >= 60 -> MaterialTheme.colorScheme.onSurface
    else -> MaterialTheme.colorScheme.error
}

/**
 * Returns a string resource id for the caller to resolve; any name not listed, including
 * misspelled ones, falls back to the recall label.
 */
private fun facetLabel(facet: String): Int = when (facet) {
    "RECOGNITION" -> R.string.analytics_facet_recognition
    "SPELLING" -> R.string.analytics_facet_spelling
    "ARTICLE" -> R.string.analytics_facet_article
    "LISTENING" -> R.string.analytics_facet_listening
    else -> R.string.analytics_facet_recall
}

/**
 * Unknown ids show the raw id without its prefix, so "topic.weather" becomes "weather".
 */
@Composable
private fun topicLabel(topicId: String): String = when (topicId) {
    "topic.food" -> stringResource(R.string.topic_food)
    "topic.time" -> stringResource(R.string.topic_time)
    "topic.work" -> stringResource(R.string.topic_work)
    "topic.transport" -> stringResource(R.string.topic_transport)
    "topic.housing" -> stringResource(R.string.topic_housing)
    "topic.basics" -> stringResource(R.string.topic_basics)
    "topic.authorities" -> stringResource(R.string.topic_authorities)
    "topic.family" -> stringResource(R.string.topic_family)
    "topic.health" -> stringResource(R.string.topic_health)
    "topic.shopping" -> stringResource(R.string.topic_shopping)
    else -> topicId.removePrefix("topic.")
}

/**
 * The labels are inline Russian strings rather than resources. The when covers every ReadinessBand
 * with no else branch, so a new enum value stops compilation until it is mapped here.
 */
private fun bandLabelShort(band: ReadinessBand): String = when (band) {
    ReadinessBand.LIKELY_REACHED -> "вероятно, достигнут"
    ReadinessBand.BORDERLINE -> "на границе"
    ReadinessBand.LIKELY_BELOW -> "вероятно, ниже"
    ReadinessBand.INSUFFICIENT_DATA -> "мало данных"
}
