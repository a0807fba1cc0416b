package ch.fenrino.app.content

import android.content.Context

import ch.fenrino.core.audio.FileFirstAudioUriResolver
import ch.fenrino.core.content.PackageZipReader

import java.io.IOException

/**
 * Writes a package's bundled audio assets to their extracted files so the app can play them
 * offline, creating parent directories as needed.
 */
@Throws(IOException::class)
fun extractPackageAudio(context: Context, loaded: PackageZipReader.LoadedPackage) {
    val packageId = loaded.content.manifest.packageId
    for ((assetPath, bytes) in loaded.assets) {
        val dest = FileFirstAudioUriResolver.extractedFile(context, packageId, assetPath)
        // The result of mkdirs is ignored; if the directory is missing, writeBytes throws
        // IOException, which stops the remaining assets.
        dest.parentFile?.mkdirs()
        // Existing files are overwritten, so a newer package version replaces older audio.
        dest.writeBytes(bytes)
    }
}
