/*
 * Holds one item's display text, gender, translation, error counts and drill streak; nullable
 * fields may be absent.
 */
package ch.fenrino.feature.progress

import ch.fenrino.core.model.Gender

data class TroubleWord(
    val itemId: String,
    val displayDe: String,
    val gender: Gender?,
    val translationRu: String?,
    val totalErrors: Int,
    val unresolvedErrors: Int,
    val drillStreak: Int?,
)
