/*
 * Builds an in-memory package zip with manifest.json, content.json, the audio files and a
 * checksums.json. The checksums file maps every entry except the manifest to its SHA-256 hex
 * digest. The sums hook runs on the computed digests before they are written, so a test can alter
 * or drop them. sha256 also gives the whole-zip digest that tests put into a manifest index.
 */
package ch.fenrino.app

import ch.fenrino.core.content.PackageCodec
import ch.fenrino.core.content.model.PackageContent
import ch.fenrino.core.content.model.PackageManifest
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Each byte is formatted as two lowercase hex digits, so a 32-byte digest becomes a 64-character
 * string.
 */
fun sha256(bytes: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

/** A package zip as the content server ships it: metadata, audio and their SHA-256 sums. */
fun packageZip(
    content: PackageContent,
    files: Map<String, ByteArray> = content.audio.associate { it.file to it.id.toByteArray() },
    sums: (Map<String, String>) -> Map<String, String> = { it },
): ByteArray {
    // By default each audio entry is stored under its file name, with its id bytes as the content.
    // If files holds a name that is already present, the + replaces that entry's bytes.
    val all = mapOf(
        "manifest.json" to Json.encodeToString(PackageManifest.serializer(), content.manifest).toByteArray(),
        "content.json" to PackageCodec.encode(content).toByteArray(),
    ) + files
    // The digests are computed first and then passed through sums; whatever sums returns is what
    // gets written.
    val checksums = sums(all.filterKeys { it != "manifest.json" }.mapValues { (_, b) -> sha256(b) })
    val out = ByteArrayOutputStream()
    ZipOutputStream(out).use { zip ->
        val entries = all + ("checksums.json" to JsonObject(checksums.mapValues { JsonPrimitive(it.value) }).toString().toByteArray())
        for ((name, bytes) in entries) {
            // mapOf and + keep insertion order, so the zip holds manifest.json, content.json, the
            // files and finally checksums.json.
            zip.putNextEntry(ZipEntry(name)); zip.write(bytes); zip.closeEntry()
        }
    }
    // The bytes are read only after use has closed the stream, because closing writes the zip's
    // central directory. Reading earlier would give an incomplete archive.
    return out.toByteArray()
}
