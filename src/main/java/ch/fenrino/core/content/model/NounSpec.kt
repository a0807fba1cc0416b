/*
 * Holds a noun's gender, articles and plural details as one serializable record; optional fields
 * default to null.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

/**
 * When decoding, any field missing from the input takes its default shown here.
 */
@Serializable
data class NounSpec(
    val gender: String,
    val defArticle: String,
    val indefArticle: String? = null,
    val plural: String? = null,
    val pluralArticle: String = "die",    // plural article, defaults to "die"
    val pluralNote: String? = null,
)
