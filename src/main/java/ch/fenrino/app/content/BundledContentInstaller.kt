package ch.fenrino.app.content

import android.content.Context
import android.util.Log

import ch.fenrino.core.content.DevPackage
import ch.fenrino.core.content.PackageZipReader
import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.importer.ContentImporter

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException

/**
 * Installs the content packages bundled in `assets/packages/`.
 *
 * Without a packaged asset, the development content is imported as a safety net. A package is
 * only imported when it is not installed yet or the bundled version is newer; in that case its
 * audio is extracted first and its content imported afterwards. A package that fails to install
 * is logged and skipped.
 */
@Singleton
class BundledContentInstaller @Inject constructor(
    @ApplicationContext private val context: Context,
    private val contentDao: ContentDao,
    private val importer: ContentImporter,
) {
    /** Installs all packages found in assets/packages/ (`*.zip`); as a fallback the development package. */
    suspend fun installBundled(): List<String> {
        // A missing or unreadable asset directory counts as no bundled zips, so the development
        // content is used instead of failing.
        val names = runCatching { context.assets.list(ASSET_DIR)?.toList() }.getOrNull().orEmpty()
        val zips = names.filter { it.endsWith(".zip") }
        if (zips.isEmpty()) {
            if (contentDao.packageById(DevPackage.PACKAGE_ID) == null) {
                importer.import(DevPackage.content())
            }
            // The development package ID is returned even when it was already installed, so
            // callers see the same result on every run.
            return listOf(DevPackage.PACKAGE_ID)
        }
        val installed = mutableListOf<String>()
        for (name in zips) {
            try {
                // The asset stream is closed even when reading the package fails.
                val loaded = context.assets.open("$ASSET_DIR/$name").use { PackageZipReader.readWithAssets(it) }
                val packageId = loaded.content.manifest.packageId
                val existing = contentDao.packageById(packageId)
                // An equal or lower bundled version is skipped, so a reinstall never downgrades or
                // re-imports the same content. Audio is written before the import.
                if (existing == null || existing.version < loaded.content.manifest.version) {
                    extractPackageAudio(context, loaded)
                    importer.import(loaded.content)
                }
                // The ID is recorded even when the import was skipped, so the result lists the
                // packages present, not only the ones just imported.
                installed += loaded.content.manifest.packageId
            } catch (e: Exception) {
                // Cancellation stops the whole install rather than counting as a broken package.
                if (e is CancellationException) throw e
                // A broken zip only drops that package from the result; the loop continues with
                // the rest.
                Log.e(TAG, "Failed to install bundled package $name", e)
            }
        }
        return installed
    }

    private companion object {
        const val TAG = "BundledContent"
        const val ASSET_DIR = "packages"
    }
}
