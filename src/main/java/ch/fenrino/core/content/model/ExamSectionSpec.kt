package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

/** One real exam component (e.g., a Reading part), its time budget, and how often audio may be replayed. */
@Serializable
data class ExamSectionSpec(
    val id: String,
    val title: Map<String, String>,
    val skills: List<String>,
    val exerciseCount: Int,
    val timeLimitSeconds: Int,
    /** Max audio replays for this section in exam mode. */
    val maxAudioPlays: Int = 2,
)
