package ch.fenrino.core.content

import ch.fenrino.core.content.model.PackageContent
import ch.fenrino.core.content.model.PackageManifest
import ch.fenrino.core.content.validation.InvalidPackageException
import ch.fenrino.core.content.validation.PackageValidator
import ch.fenrino.core.content.validation.Rule
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ContentPackageTest {
    private val content = DevPackage.content()

    /** A package zip as the content server ships it: metadata, audio and their SHA-256 sums. */
    private fun zip(
        content: PackageContent,
        files: Map<String, ByteArray> = content.audio.associate { it.file to it.id.toByteArray() },
        sums: (Map<String, String>) -> Map<String, String> = { it },
    ): ByteArray {
        val all = mapOf(
            "manifest.json" to Json.encodeToString(PackageManifest.serializer(), content.manifest).toByteArray(),
            "content.json" to PackageCodec.encode(content).toByteArray(),
        ) + files
        val checksums = sums(all.filterKeys { it != "manifest.json" }.mapValues { (_, b) -> sha256(b) })
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            val entries = all + ("checksums.json" to JsonObject(checksums.mapValues { JsonPrimitive(it.value) }).toString().toByteArray())
            for ((name, bytes) in entries) {
                zip.putNextEntry(ZipEntry(name)); zip.write(bytes); zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun sha256(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }

    @Test
    fun zipReaderReadsTheDevPackageWithItsAudio() {
        val loaded = PackageZipReader.readWithAssets(zip(content).inputStream())
        assertEquals(content, loaded.content)
        assertEquals(setOf("audio/dev/die-wohnung.wav", "audio/dev/der-termin.wav"), loaded.assets.keys)
        assertEquals("a.dev.der-termin", loaded.assets.getValue("audio/dev/der-termin.wav").decodeToString())
    }

    @Test
    fun zipReaderRejectsBadChecksumsAndMissingAudio() {
        val tampered = zip(content, sums = { it + ("content.json" to "0".repeat(64)) })
        assertThrows(PackageZipReader.CorruptPackageException::class.java) { PackageZipReader.read(tampered.inputStream()) }

        val oneClip = content.audio.take(1).associate { it.file to byteArrayOf(1) }
        val missing = assertThrows(PackageZipReader.CorruptPackageException::class.java) {
            PackageZipReader.read(zip(content, files = oneClip).inputStream())
        }
        assertTrue(missing.message!!.contains("der-termin.wav"))

        val unsummed = zip(content, sums = { it - "audio/dev/der-termin.wav" })
        assertThrows(PackageZipReader.CorruptPackageException::class.java) { PackageZipReader.read(unsummed.inputStream()) }
    }

    @Test
    fun validatorPassesTheDevPackageAndNamesBrokenRules() {
        val validator = PackageValidator()
        assertEquals(emptyList<Any>(), validator.validate(content))

        val wohnung = content.items.first()
        val broken = content.copy(
            items = content.items.drop(1) + wohnung.copy(noun = wohnung.noun!!.copy(defArticle = "der", plural = null)),
            exercises = content.exercises.map { if (it.id == "ex.dev.listen.wohnung") it.copy(audioId = null) else it },
            lessons = content.lessons.map { it.copy(exerciseIds = it.exerciseIds + "ex.unknown") },
            scenarios = content.scenarios.map { it.copy(startNode = "nowhere") },
        )
        val rules = validator.validate(broken).map { it.rule }.toSet()
        assertEquals(
            setOf(Rule.NOUN_ARTICLE_GENDER_MISMATCH, Rule.NOUN_WITHOUT_PLURAL, Rule.LISTENING_WITHOUT_AUDIO,
                Rule.DANGLING_EXERCISE_REF, Rule.SCENARIO_BAD_START),
            rules,
        )
        assertThrows(InvalidPackageException::class.java) { validator.validateOrThrow(broken) }
    }
}
