/*
 * Lists the kinds an ExerciseSpec can take, each tied to the lowercase name used in serialized
 * content.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ExerciseType {
    /**
     * Serialized content matches these SerialName strings, not the constant names, so renaming a
     * constant keeps stored content readable.
     */
    @SerialName("mcq") MCQ,
    @SerialName("typed") TYPED,
    @SerialName("article_pick") ARTICLE_PICK,
    @SerialName("dictation") DICTATION,
    @SerialName("gapfill") GAP_FILL,
    @SerialName("true_false") TRUE_FALSE,
    @SerialName("match") MATCH,
    @SerialName("order") ORDER,
    @SerialName("extract_info") EXTRACT_INFO,
    @SerialName("speaking") SPEAKING,
}
