package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

/** Parsed payload of a content package. All sections optional beyond the manifest. */
@Serializable
data class PackageContent(
    val manifest: PackageManifest,
    val items: List<VocabItem> = emptyList(),
    val exercises: List<ExerciseSpec> = emptyList(),
    val audio: List<AudioAssetSpec> = emptyList(),
    val lessons: List<LessonSpec> = emptyList(),
    val scenarios: List<ScenarioSpec> = emptyList(),
    /** Exam profile section. Null when absent. */
    val examProfile: ExamProfileSpec? = null,
)
