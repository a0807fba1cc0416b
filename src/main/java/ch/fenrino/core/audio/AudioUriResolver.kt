package ch.fenrino.core.audio

/** Resolves an audio asset path to a playable URI. */
interface AudioUriResolver {
    /** @param packageId namespaces file-first audio extraction. */
    fun uriFor(packageId: String, filePath: String): String
}
