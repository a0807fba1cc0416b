package ch.fenrino.core.content.validation

/**
 * Prints as `[rule] contentId: detail`, e.g. `[R] lesson-1: missing title`.
 */
data class ValidationError(val contentId: String, val rule: Rule, val detail: String) {
    override fun toString() = "[$rule] $contentId: $detail"
}
