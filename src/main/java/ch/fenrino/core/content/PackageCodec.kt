package ch.fenrino.core.content

import ch.fenrino.core.content.model.PackageContent
import kotlinx.serialization.json.Json

/**
 * Lenient JSON codec for content packages: unknown keys are ignored on decode, and default
 * values and explicit nulls are left out on encode.
 */
object PackageCodec {

    /**
     * Unknown keys are skipped, so payloads with extra fields still decode. Omitted default-valued
     * fields come back from defaults on decode.
     */
    val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = false
        explicitNulls = false
        prettyPrint = false
    }

    fun encode(content: PackageContent): String =
        json.encodeToString(PackageContent.serializer(), content)

    fun decode(text: String): PackageContent =
        json.decodeFromString(PackageContent.serializer(), text)
}
