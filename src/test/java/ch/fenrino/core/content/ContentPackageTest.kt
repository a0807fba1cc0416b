/*
 * Checks the content-package path on the dev package. PackageZipReader must read back a zip built
 * by packageZip, and must refuse it when a checksum is wrong, an audio file is absent or a file
 * has no checksum entry. PackageValidator must pass the package unchanged but report one rule for
 * each defect put into it. Every case starts from the same DevPackage content and changes one
 * thing.
 */
package ch.fenrino.core.content

import ch.fenrino.app.packageZip
import ch.fenrino.core.content.model.AnswerOptionSpec
import ch.fenrino.core.content.validation.InvalidPackageException
import ch.fenrino.core.content.validation.PackageValidator
import ch.fenrino.core.content.validation.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ContentPackageTest {
    /**
     * One clean instance that every test starts from; broken variants are built with copy, so this
     * one stays unchanged.
     */
    private val content = DevPackage.content()

    @Test
    fun zipReaderReadsTheDevPackageWithItsAudio() {
        val loaded = PackageZipReader.readWithAssets(packageZip(content).inputStream())
        assertEquals(content, loaded.content)
        assertEquals(setOf("audio/dev/die-wohnung.wav", "audio/dev/der-termin.wav"), loaded.assets.keys)
        assertEquals("a.dev.der-termin", loaded.assets.getValue("audio/dev/der-termin.wav").decodeToString())
    }

    @Test
    fun zipReaderRejectsBadChecksumsAndMissingAudio() {
        // Only the checksum entry for content.json is replaced and the file itself stays the same,
        // so the mismatch alone must make the read fail.
        val tampered = packageZip(content, sums = { it + ("content.json" to "0".repeat(64)) })
        assertThrows(PackageZipReader.CorruptPackageException::class.java) { PackageZipReader.read(tampered.inputStream()) }

        // Keeps only the first clip's file, so the second clip that the content refers to is
        // missing from the zip.
        val oneClip = content.audio.take(1).associate { it.file to byteArrayOf(1) }
        val missing = assertThrows(PackageZipReader.CorruptPackageException::class.java) {
            PackageZipReader.read(packageZip(content, files = oneClip).inputStream())
        }
        assertTrue(missing.message!!.contains("der-termin.wav"))

        // Here the audio file is present but its checksum line is removed, and that must also
        // count as corrupt.
        val unsummed = packageZip(content, sums = { it - "audio/dev/der-termin.wav" })
        assertThrows(PackageZipReader.CorruptPackageException::class.java) { PackageZipReader.read(unsummed.inputStream()) }
    }

    @Test
    fun validatorPassesTheDevPackageAndNamesBrokenRules() {
        val validator = PackageValidator()
        assertEquals(emptyList<Any>(), validator.validate(content))
        // A name reads the same in both languages; only a text repeated in one language is ambiguous.
        fun withTerminOption(text: Map<String, String>) = content.exercises.map {
            if (it.id == "ex.dev.mcq.termin") it.copy(options = it.options + AnswerOptionSpec("d", text)) else it
        }
        assertEquals(emptyList<Any>(), validator.validate(content.copy(exercises = withTerminOption(mapOf("de" to "Zürich", "ru" to "Zürich")))))

        val wohnung = content.items.first()
        // Each change breaks exactly one rule: the article of the first item, its missing plural,
        // a German-only option text, a listening exercise without audio, an unknown exercise id in
        // every lesson and a bad start node in every scenario. The expected set lists those six
        // rules.
        val broken = content.copy(
            items = content.items.drop(1) + wohnung.copy(noun = wohnung.noun!!.copy(defArticle = "der", plural = null)),
            exercises = withTerminOption(mapOf("de" to "der Tisch")).map { if (it.id == "ex.dev.listen.wohnung") it.copy(audioId = null) else it },
            lessons = content.lessons.map { it.copy(exerciseIds = it.exerciseIds + "ex.unknown") },
            scenarios = content.scenarios.map { it.copy(startNode = "nowhere") },
        )
        val rules = validator.validate(broken).map { it.rule }.toSet()
        assertEquals(
            setOf(Rule.NOUN_ARTICLE_GENDER_MISMATCH, Rule.NOUN_WITHOUT_PLURAL, Rule.LISTENING_WITHOUT_AUDIO,
                Rule.DANGLING_EXERCISE_REF, Rule.SCENARIO_BAD_START, Rule.AMBIGUOUS_DISTRACTOR),
            rules,
        )
        // validateOrThrow reports the same findings as an InvalidPackageException instead of
        // returning them as a list.
        assertThrows(InvalidPackageException::class.java) { validator.validateOrThrow(broken) }
    }
}
