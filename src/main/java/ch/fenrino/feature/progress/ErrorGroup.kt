package ch.fenrino.feature.progress

import ch.fenrino.core.database.entity.ErrorRecordEntity
import ch.fenrino.core.model.ErrorCategory

/**
 * One group: a category plus the individual recorded mistakes in it. The notebook is grouped by
 * **why** something was wrong, not by exercise.
 */
data class ErrorGroup(val category: ErrorCategory, val errors: List<ErrorRecordEntity>) {
    /**
     * Number of recorded mistakes in this group; the notebook orders groups by it, largest first.
     */
    val count: Int get() = errors.size

    /** The mistakes as shown: the item, the answer given, the right one and the explanation. */
    val entries: List<ErrorEntryUi>
        get() = errors.map { ErrorEntryUi(it.itemId.orEmpty(), it.wrong, it.right, it.explanationRu.orEmpty()) }
}
