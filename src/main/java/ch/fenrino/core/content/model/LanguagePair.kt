package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

/**
 * A language being learned ([target]) together with the language the app is shown in
 * ([interfaceLanguage]).
 */
@Serializable
data class LanguagePair(
    val target: String,
    val interfaceLanguage: String,
)
