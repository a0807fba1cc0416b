package ch.fenrino.core.content

import ch.fenrino.core.content.model.PackageContent
import java.io.InputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Opens content packages: verifies SHA-256 checksums, parses and validates the pack,
 * and returns the decoded [PackageContent] plus the raw bytes of every bundled asset.
 *
 * Every audio file the content references must be present in the zip and listed in
 * the checksums. A corrupt pack is rejected whole — never half-ingested.
 */
object PackageZipReader {

    class CorruptPackageException(message: String) : Exception(message)

    /** A decoded pack together with its asset bytes (keyed by zip path). */
    data class LoadedPackage(
        val content: PackageContent,
        val assets: Map<String, ByteArray>,
    )

    private val METADATA_FILES = setOf("manifest.json", "content.json", "checksums.json")

    fun read(input: InputStream): PackageContent = readWithAssets(input).content

    fun readWithAssets(input: InputStream): LoadedPackage {
        val entries = mutableMapOf<String, ByteArray>()
        ZipInputStream(input).use { zis ->
            var entry = zis.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) entries[entry.name] = zis.readBytes()
                entry = zis.nextEntry
            }
        }

        val contentBytes = entries["content.json"] ?: throw CorruptPackageException("content.json missing from package")
        val checksumBytes = entries["checksums.json"] ?: throw CorruptPackageException("checksums.json missing from package")
        val checksums = PackageCodec.json.decodeFromString(
            MapSerializer(String.serializer(), String.serializer()),
            checksumBytes.decodeToString(),
        )
        for ((path, expected) in checksums) {
            val actual = entries[path]?.let(::sha256)
                ?: throw CorruptPackageException("checksummed file '$path' missing")
            if (actual != expected) throw CorruptPackageException("checksum mismatch for '$path'")
        }

        val content = PackageCodec.decode(contentBytes.decodeToString())
        for (clip in content.audio) {
            if (clip.file !in entries) {
                throw CorruptPackageException("audio file '${clip.file}' missing from package")
            }
            if (clip.file !in checksums) {
                throw CorruptPackageException("audio file '${clip.file}' not checksummed")
            }
        }
        val assets = entries.filterKeys { it !in METADATA_FILES }
        return LoadedPackage(content, assets)
    }

    private fun sha256(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
