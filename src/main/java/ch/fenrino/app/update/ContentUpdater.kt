/*
 * Fetches a package index from the content server, compares each listed package's version with the
 * installed one, and downloads, verifies and imports the newer ones. Control runs from the index
 * request into a per-package loop. Each package is handled in its own runCatching, so one failing
 * package does not stop the rest. The ids of the packages that finished importing are returned.
 */
package ch.fenrino.app.update

import android.content.Context
import android.util.Log
import ch.fenrino.app.content.extractPackageAudio
import ch.fenrino.core.content.PackageZipReader
import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.importer.ContentImporter
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Checks the hosted content server for newer package versions and imports them
 * automatically. Fails silently when offline.
 */
@Singleton
class ContentUpdater @Inject constructor(
    @ApplicationContext private val context: Context,
    private val contentDao: ContentDao,
    private val importer: ContentImporter,
) {
    /**
     * Unknown keys in the index are ignored, so extra server fields do not fail decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val contentBase = "https://content.example/content"

    /** Checks for updates; returns the package ids that were updated. */
    suspend fun checkAndUpdate(): List<String> = withContext(Dispatchers.IO) {
        // An exception while fetching or decoding the index returns an empty list at once; a
        // non-200 status instead yields a null index, which the loop treats as having no packages.
        val index = runCatching {
            // Cache-bust: a fresh timestamp ensures the server's current index is fetched.
            val conn = (URL("$contentBase/manifest-index.json?t=${System.currentTimeMillis()}").openConnection() as HttpURLConnection).apply {
                connectTimeout = 10_000; readTimeout = 15_000
            }
            try {
                if (conn.responseCode == 200) {
                    conn.inputStream.use { json.decodeFromString<ManifestIndex>(it.bufferedReader().readText()) }
                } else null
            } finally {
                conn.disconnect()
            }
        }.getOrElse { return@withContext emptyList() }

        val updated = mutableListOf<String>()
        for (ref in index?.packages ?: emptyList()) {
            runCatching {
                val installed = contentDao.packageById(ref.packageId)
                // A package that is not installed is always fetched; otherwise only a strictly
                // higher version is. For example, installed 3 with index 3 is skipped, while index
                // 4 is downloaded.
                if (installed != null && installed.version >= ref.version) return@runCatching
                // Relative paths have leading slashes stripped before joining, so "/pkgs/a.zip"
                // becomes contentBase + "/pkgs/a.zip".
                val url = if (ref.url.startsWith("https://")) ref.url else "$contentBase/${ref.url.trimStart('/')}"
                val bytes = (URL(url).openConnection() as HttpURLConnection).let { conn ->
                    conn.connectTimeout = 10_000; conn.readTimeout = 120_000
                    try {
                        // A non-200 download gives null, and the package is skipped without
                        // logging.
                        if (conn.responseCode == 200) conn.inputStream.use { it.readBytes() } else null
                    } finally {
                        conn.disconnect()
                    }
                } ?: return@runCatching
                // An empty checksum, which is the default, skips verification; the expected value
                // is lowercased to match the lowercase hex from sha256Hex.
                val expected = ref.sha256.trim().lowercase(Locale.ROOT)
                if (expected.isNotEmpty() && sha256Hex(bytes) != expected) {
                    Log.e(TAG, "Checksum mismatch for ${ref.packageId} v${ref.version}; skipping")
                    return@runCatching
                }
                val loaded = PackageZipReader.readWithAssets(ByteArrayInputStream(bytes))
                val content = loaded.content
                if (content.manifest.packageId != ref.packageId) {
                    Log.e(TAG, "Package id mismatch: manifest says ${content.manifest.packageId}")
                    return@runCatching
                }
                // Audio is extracted before the import, so if extraction throws, the content is
                // not imported and the id is not reported.
                extractPackageAudio(context, loaded)
                importer.import(content)
                updated += ref.packageId
                Log.i(TAG, "Updated ${ref.packageId} to v${content.manifest.version}")
            }.onFailure {
                // Only exceptions are skipped per package; errors and cancellation propagate.
                if (it !is Exception || it is CancellationException) throw it
                Log.e(TAG, "Content update failed for ${ref.packageId}", it)
            }
        }
        updated
    }

    /**
     * Each byte becomes two lowercase hex digits, giving 64 characters for the 32-byte digest.
     */
    private fun sha256Hex(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    @Serializable
    data class ManifestIndex(val packages: List<PackageRef> = emptyList())

    @Serializable
    data class PackageRef(val packageId: String, val version: Int, val url: String, val sha256: String = "")

    private companion object {
        const val TAG = "ContentUpdater"
    }
}
