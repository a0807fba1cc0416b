/*
 * Turns a validated content package into Room rows and writes all of them in one transaction.
 * Validation runs first, so invalid content throws before any row is written. Inside the
 * transaction, rows stored under the same packageId are deleted first, then the package row,
 * vocabulary with its noun and verb details, exercises, audio, lessons, an optional exam profile
 * and scenarios are inserted. Lists, maps and nested objects are stored as JSON strings through
 * the shared Json instance, and the install time comes from the injected clock.
 */
package ch.fenrino.core.database.importer

import androidx.room.withTransaction
import ch.fenrino.core.content.model.PackageContent
import ch.fenrino.core.content.model.PartOfSpeech
import ch.fenrino.core.content.validation.PackageValidator
import ch.fenrino.core.database.FenrinoDatabase
import ch.fenrino.core.database.entity.AudioAssetEntity
import ch.fenrino.core.database.entity.ContentPackageEntity
import ch.fenrino.core.database.entity.ExamProfileEntity
import ch.fenrino.core.database.entity.ExerciseEntity
import ch.fenrino.core.database.entity.LearningItemEntity
import ch.fenrino.core.database.entity.LessonEntity
import ch.fenrino.core.database.entity.NounDetailsEntity
import ch.fenrino.core.database.entity.ScenarioEntity
import ch.fenrino.core.database.entity.VerbDetailsEntity
import ch.fenrino.core.database.entity.VocabularyEntryEntity
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Imports a validated [PackageContent] into Room. The whole package is
 * written transactionally; previously imported content of the same
 * `packageId` is replaced.
 */
class ContentImporter(
    private val database: FenrinoDatabase,
    private val validator: PackageValidator = PackageValidator(),
    private val json: Json = Json { encodeDefaults = false },
    private val clock: () -> Long,
) {

    // Any exception thrown inside withTransaction, including one from requireNotNull below, makes
    // Room roll back the whole transaction, so a failed import leaves the earlier rows of this
    // package as they were.
    suspend fun import(content: PackageContent) {
        // Throws before anything is written — validated import only.
        validator.validateOrThrow(content)

        // This manifest id is written into every row as packageId, and the delete calls below
        // select rows by it.
        val packageId = content.manifest.packageId
        val dao = database.contentDao()

        database.withTransaction {
            // Replace previous content of the same package (idempotent re-import).
            dao.deleteVocabularyOfPackage(packageId)
            // All deletes run before any insert, so rows left from an earlier import that the new
            // content no longer has do not survive the re-import.
            dao.deleteExercisesOfPackage(packageId)
            dao.deleteItemsOfPackage(packageId)
            dao.deleteAudioOfPackage(packageId)
            dao.deleteLessonsOfPackage(packageId)
            dao.deleteScenariosOfPackage(packageId)

            // Enum kinds are stored as their lowercased names, for example PartOfSpeech.NOUN
            // becomes "noun". installedAtMillis takes whatever the clock function returns, and
            // each import sets active to true.
            dao.insertPackage(
                ContentPackageEntity(
                    id = packageId,
                    kind = content.manifest.kind.name.lowercase(),
                    version = content.manifest.version,
                    languageTarget = content.manifest.languagePair.target,
                    languageInterface = content.manifest.languagePair.interfaceLanguage,
                    cefrLevel = content.manifest.cefrLevel,
                    examProfileId = content.manifest.examProfileId,
                    titleJson = json.encodeToString(content.manifest.title),
                    installedAtMillis = clock(),
                    active = true,
                ),
            )

            // Each item is stored as a learning item with kind hard-coded to "vocab", so every
            // entry of content.items is treated as vocabulary.
            dao.insertLearningItems(
                content.items.map {
                    LearningItemEntity(
                        id = it.id,
                        packageId = packageId,
                        kind = "vocab",
                        cefrLevel = it.cefrLevel,
                        topicId = it.topicId,
                    )
                },
            )

            // There is one vocabulary row for each learning item, keyed by the same id.
            // Translations, examples and collocations are stored as JSON, and the item's audio
            // block is split into three id columns.
            dao.insertVocabularyEntries(
                content.items.map {
                    VocabularyEntryEntity(
                        itemId = it.id,
                        lemma = it.lemma,
                        pos = it.pos.name.lowercase(),
                        translationsJson = json.encodeToString(it.translations),
                        ipa = it.ipa,
                        chVariant = it.chVariant,
                        exampleDe = it.exampleDe,
                        exampleTranslationsJson = json.encodeToString(it.exampleTranslations),
                        collocationsJson = json.encodeToString(it.collocations),
                        audioWordId = it.audio.word,
                        audioWithArticleId = it.audio.withArticle,
                        audioExampleId = it.audio.example,
                    )
                },
            )

            dao.insertNounDetails(
                content.items.filter { it.pos == PartOfSpeech.NOUN }.map {
                    // Items are picked by part of speech, so a NOUN item with no noun block makes
                    // requireNotNull throw IllegalArgumentException and aborts the import.
                    val noun = requireNotNull(it.noun)
                    NounDetailsEntity(
                        itemId = it.id,
                        gender = noun.gender,
                        defArticle = noun.defArticle,
                        indefArticle = noun.indefArticle,
                        plural = noun.plural,
                        pluralArticle = noun.pluralArticle,
                        pluralNote = noun.pluralNote,
                    )
                },
            )

            // Verb rows are chosen by whether a verb block exists, not by part of speech. Any item
            // that carries verb data gets a row, and an item with no verb block is skipped without
            // an error.
            dao.insertVerbDetails(
                content.items.mapNotNull { item ->
                    item.verb?.let {
                        VerbDetailsEntity(
                            itemId = item.id,
                            thirdPersonPresent = it.thirdPersonPresent,
                            partizip2 = it.partizip2,
                            praeteritum = it.praeteritum,
                            auxiliary = it.auxiliary,
                            separablePrefix = it.separablePrefix,
                            requiredCase = it.requiredCase,
                            requiredPreposition = it.requiredPreposition,
                            reflexive = it.reflexive,
                            modal = it.modal,
                        )
                    }
                },
            )

            // payloadJson holds the whole exercise. Because the Json instance sets encodeDefaults =
            // false, fields equal to their defaults are omitted, so reading it back relies on the
            // same defaults.
            dao.insertExercises(
                content.exercises.map {
                    // The item ids are stored both in itemIdsJson and inside payloadJson, and the
                    // exercise type is stored as its lowercased enum name.
                    ExerciseEntity(
                        id = it.id,
                        packageId = packageId,
                        skill = it.skill,
                        type = it.type.name.lowercase(),
                        difficulty = it.difficulty,
                        examTaskType = it.examTaskType,
                        itemIdsJson = json.encodeToString(it.itemIds),
                        audioId = it.audioId,
                        payloadJson = json.encodeToString(it),
                    )
                },
            )

            dao.insertAudioAssets(
                content.audio.map {
                    // The file path is copied as given, and the speaker profile is stored as JSON.
                    AudioAssetEntity(
                        id = it.id,
                        packageId = packageId,
                        filePath = it.file,
                        durationMs = it.durationMs,
                        transcriptDe = it.transcriptDe,
                        speakerProfileJson = json.encodeToString(it.speakerProfile),
                    )
                },
            )

            dao.insertLessons(
                content.lessons.map {
                    // Lesson ordering comes from orderIdx as given. Exercise ids and new item ids
                    // are stored as JSON arrays of ids.
                    LessonEntity(
                        id = it.id,
                        packageId = packageId,
                        moduleStage = it.moduleStage,
                        orderIdx = it.orderIdx,
                        titleJson = json.encodeToString(it.title),
                        exerciseIdsJson = json.encodeToString(it.exerciseIds),
                        newItemIdsJson = json.encodeToString(it.newItemIds),
                    )
                },
            )

            // Profiles of this package are deleted even when the new content has no examProfile,
            // so a re-import without one removes the old profile. When a profile is present,
            // exactly one is inserted, wrapped in a single-element list.
            database.examDao().deleteProfilesOfPackage(packageId)
            content.examProfile?.let { profile ->
                database.examDao().insertProfiles(
                    listOf(
                        ExamProfileEntity(
                            id = profile.id,
                            packageId = packageId,
                            payloadJson = json.encodeToString(profile),
                        ),
                    ),
                )
            }

            // payloadJson stores the full scenario, while the title is also kept separately as
            // titleJson.
            dao.insertScenarios(
                content.scenarios.map {
                    // Topic and CEFR level get their own columns, next to the full scenario JSON.
                    ScenarioEntity(
                        id = it.id,
                        packageId = packageId,
                        topicId = it.topicId,
                        cefrLevel = it.cefrLevel,
                        titleJson = json.encodeToString(it.title),
                        payloadJson = json.encodeToString(it),
                    )
                },
            )
        }
    }
}
