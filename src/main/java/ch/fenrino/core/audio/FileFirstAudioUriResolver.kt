package ch.fenrino.core.audio

import android.content.Context

/**
 * Resolves to a file-first extracted audio file (`filesDir/content-audio/<packageId>/<path>`)
 * if it has been extracted, otherwise the APK asset URI.
 */
class FileFirstAudioUriResolver(private val context: Context) : AudioUriResolver {

    override fun uriFor(packageId: String, filePath: String): String {
        val file = extractedFile(context, packageId, filePath)
        // Falls back to the APK asset whenever the extracted path is not a regular file, including
        // when a directory sits there.
        return if (file.isFile) "file://${file.absolutePath}" else "asset:///$filePath"
    }

    companion object {
        fun extractedFile(context: Context, packageId: String, filePath: String): java.io.File =
            java.io.File(java.io.File(context.filesDir, "content-audio/$packageId"), filePath)
    }
}
