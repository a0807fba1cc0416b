/*
 * Course map screen state: loading with no stages until the view model's refresh replaces it.
 */
package ch.fenrino.feature.course

data class CourseMapUiState(
    val loading: Boolean = true,
    val stages: List<StageUi> = emptyList(),
)
