package ch.fenrino.feature.progress

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.model.ErrorCategory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Error notebook — a drill list grouped by category.
 *
 * The recorded errors are *tagged*, not attributed to one exercise, so a category's drill
 * has to be assembled by pooling the exercises of the content those errors concern.
 */
@HiltViewModel
class ErrorNotebookViewModel @Inject constructor(
    private val progressDao: ProgressDao,
    private val contentDao: ContentDao,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ErrorNotebookUiState())
    val uiState: StateFlow<ErrorNotebookUiState> = _uiState

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Only up to 200 unresolved errors are read, so group counts are bounded by that.
            val rows = progressDao.unresolvedErrors(200)
            val groups = rows
                .mapNotNull { row ->
                    val category = runCatching { ErrorCategory.valueOf(row.category) }.getOrNull()
                    category?.let { it to row }
                }
                .groupBy({ it.first }, { it.second })
                .map { (category, errors) -> ErrorGroup(category, errors) }
                // Worst first — the most frequent category leads.
                .sortedByDescending { it.count }
            _uiState.value = ErrorNotebookUiState(loading = false, groups = groups)
        }
    }

    /** Build the drill for one category: exercises tightly coupled to the items its errors concern. */
    suspend fun buildDrill(group: ErrorGroup): List<String>? {
        // Items are deduplicated before lookup; every item is still queried before the cap of
        // three applies.
        val exerciseIds = group.errors
            .mapNotNull { it.itemId }
            .distinct()
            // Pool the exercises of those items, capped so the drill stays short.
            .flatMap { itemId -> contentDao.exercisesForItem(itemId) }
            .map { it.id }
            .distinct()
            .take(MAX_DRILL_EXERCISES)
        // Null, not an empty list, when no exercise was found, e.g. every error lacks an itemId.
        return exerciseIds.takeIf { it.isNotEmpty() }
    }

    private companion object {
        const val MAX_DRILL_EXERCISES = 3
    }
}
