package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

/**
 * Metadata of a content package: its identity, kind, version and the language pair,
 * CEFR level and optional exam profile it belongs to.
 */
@Serializable
data class PackageManifest(
    val packageId: String,
    val kind: PackageKind,
    val version: Int,
    val minAppVersion: Int = 1,
    val languagePair: LanguagePair,
    val cefrLevel: String,
    val examProfileId: String? = null,
    /** Localized title: locale -> title. */
    val title: Map<String, String>,
    /** Content-schema version of this package. */
    val contentSchemaVersion: Int = CONTENT_SCHEMA_VERSION,
) {
    /**
     * When serialized data omits contentSchemaVersion, kotlinx.serialization uses this constant as
     * the default, so raising it also changes how older manifests decode.
     */
    companion object {
        /** The content schema version used by default. */
        const val CONTENT_SCHEMA_VERSION = 1
    }
}
