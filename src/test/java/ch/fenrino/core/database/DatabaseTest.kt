/*
 * Runs the app's Room database under Robolectric and checks content import, progress export, the
 * upgrade from schema 8, and the queries behind reviews, errors and daily plans. db is a var
 * because the migration test closes it, edits the file with plain SQLite and reopens it. close in
 * @After shuts whichever instance is current at that point. The attempt and error helpers give
 * both rows the same id, so an error record points at its attempt through that id.
 */
package ch.fenrino.core.database

import android.database.sqlite.SQLiteDatabase
import ch.fenrino.app.di.AppModule
import ch.fenrino.core.content.DevPackage
import ch.fenrino.core.content.validation.InvalidPackageException
import ch.fenrino.core.database.entity.DailyPlanEntity
import ch.fenrino.core.database.entity.ErrorRecordEntity
import ch.fenrino.core.database.entity.MasteryStateEntity
import ch.fenrino.core.database.entity.ReviewStateEntity
import ch.fenrino.core.database.entity.UserAttemptEntity
import ch.fenrino.core.database.export.ProgressExporter
import ch.fenrino.core.database.importer.ContentImporter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Opened when the test instance is built, so each test works on its own handle to the named
     * database file.
     */
    private var db = open()

    /** As the app builds it: the named file with every migration. */
    private fun open() = AppModule.database(context)

    @After
    fun close() = db.close()

    /**
     * Only the id, time, item and correctness vary between calls; every other field is fixed or
     * null.
     */
    private fun attempt(id: String, itemId: String?, correct: Boolean, at: Long) = UserAttemptEntity(
        id = id, atMillis = at, exerciseId = "ex.$id", itemId = itemId, facet = "ARTICLE", context = "LESSON",
        answerJson = "\"die\"", correct = correct, partialScore = null, responseMs = 1200, replaysUsed = null,
        speedUsed = null, confidence = null,
    )

    private fun error(id: String, itemId: String?, category: String, at: Long) = ErrorRecordEntity(
        id = id, attemptId = id, category = category, itemId = itemId, wrong = "der", right = "die",
        explanationRu = null, createdAtMillis = at, resolvedAtMillis = null,
    )

    @Test
    fun importWritesTheWholePackageAndReplacesOnReimport() = runBlocking {
        // A fixed clock keeps the import timestamps the same on every run.
        val importer = ContentImporter(db, clock = { 1_000L })
        importer.import(DevPackage.content())
        // A second import of the same package id at a higher version replaces the first, so the
        // counts below belong to one package, not two.
        importer.import(DevPackage.content(version = 2))

        val dao = db.contentDao()
        assertEquals(2, dao.packageById(DevPackage.PACKAGE_ID)!!.version)
        assertEquals(listOf(DevPackage.PACKAGE_ID), dao.activePackages().map { it.id })
        assertEquals(6, dao.learningItemCount())
        assertEquals(8, dao.allExercises().size)
        assertEquals("die", dao.vocabWithDetails("vocab.de.wohnung")!!.noun!!.defArticle)
        assertEquals("gewohnt", dao.vocabWithDetails("vocab.de.wohnen")!!.verb!!.partizip2)
        assertEquals(6, dao.vocabOfPackage(DevPackage.PACKAGE_ID).size)
        assertEquals("audio/dev/die-wohnung.wav", dao.audioById("a.dev.die-wohnung")!!.filePath)
        assertEquals("A1.1", dao.lessonById(DevPackage.LESSON_ID)!!.moduleStage)
        assertEquals(listOf(DevPackage.SCENARIO_ID), dao.allScenarios().map { it.id })
        assertEquals("fide.dev.practice", db.examDao().anyProfile()!!.id)
        assertEquals(listOf("ex.dev.article.wohnung", "ex.dev.listen.wohnung"), dao.exercisesForItem("vocab.de.wohnung").map { it.id })
        assertEquals("topic.housing", dao.itemTopic("vocab.de.tisch"))

        // Version 3, with every lesson pointing at a missing exercise, fails validation. The check
        // after the throw expects the stored package to stay at version 2, so a rejected import
        // leaves the earlier one in place.
        val broken = DevPackage.content().let { c -> c.copy(manifest = c.manifest.copy(version = 3), lessons = c.lessons.map { it.copy(exerciseIds = listOf("ex.none")) }) }
        assertThrows(InvalidPackageException::class.java) { runBlocking { importer.import(broken) } }
        assertEquals(2, dao.packageById(DevPackage.PACKAGE_ID)!!.version)

        // Without their vocabulary, only the five items that exercises still use are kept.
        dao.deleteVocabularyOfPackage(DevPackage.PACKAGE_ID)
        dao.deleteItemsOfPackage(DevPackage.PACKAGE_ID)
        assertEquals(5, dao.learningItemCount())
    }

    @Test
    fun exportHoldsTheRecordedProgress() = runBlocking {
        val progress = db.progressDao()
        // A wrong answer stored with an error record and no review state; a2 below is correct and
        // brings a review state and one mastery row instead.
        progress.recordAnswer(attempt("a1", "vocab.de.wohnung", correct = false, at = 10), reviewState = null, error = error("a1", "vocab.de.wohnung", "ARTICLE", 10))
        progress.recordAnswer(
            attempt("a2", "vocab.de.tisch", correct = true, at = 20), error = null,
            reviewState = ReviewStateEntity("vocab.de.tisch", "ARTICLE", 3.0, 5.0, 1, 0, lastReviewAtMillis = 20, dueAtMillis = 99),
            masteryUpdates = listOf(MasteryStateEntity("skill", "articles", 0.6, 11.0, "A1.1", 20)),
        )

        // The export is one JSON object holding a schema version and one array per table; a table
        // with no rows, such as speaking_recording, still appears as an empty array.
        val json = Json.parseToJsonElement(ProgressExporter(db).export("0.11.0", 30)).jsonObject
        assertEquals(9, json.getValue("schemaVersion").jsonPrimitive.content.toInt())
        val tables = json.getValue("tables").jsonObject
        // Attempts come out in insertion order, a1 then a2.
        assertEquals(listOf("a1", "a2"), tables.getValue("user_attempt").jsonArray.map { it.jsonObject.getValue("id").jsonPrimitive.content })
        assertEquals("der", tables.getValue("error_record").jsonArray.single().jsonObject.getValue("wrong").jsonPrimitive.content)
        assertEquals(1, tables.getValue("review_state").jsonArray.size)
        assertEquals(1, tables.getValue("mastery_state").jsonArray.size)
        assertEquals(0, tables.getValue("speaking_recording").jsonArray.size)
    }

    @Test
    fun version8DatabaseUpgradesThroughTheMigrations() = runBlocking {
        // Written before the downgrade so the test can see that progress rows survive the
        // migration.
        db.progressDao().upsertMastery(MasteryStateEntity("skill", "vocabulary", 0.4, 10.0, "A1.1", 1))
        db.close()
        // Rolls the file back to a version 8 shape: the chVariant column is dropped and the user
        // version is set to 8. Reopening then has to run the migration to 9.
        SQLiteDatabase.openDatabase(context.getDatabasePath(FenrinoDatabase.NAME).path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("ALTER TABLE vocabulary_entry DROP COLUMN chVariant")
            it.version = 8
        }
        db = open()
        // Importing after the upgrade writes vocabulary rows again; chVariantFor returning null
        // shows that the column exists again and that the dev package leaves it empty.
        ContentImporter(db, clock = { 1L }).import(DevPackage.content())
        assertNull(db.contentDao().chVariantFor("vocab.de.tisch"))
        assertEquals(0.4, db.progressDao().masteryFor("skill", "vocabulary")!!.level, 0.0)
        // 9 is also the schemaVersion that the export test reads.
        assertEquals(9, db.openHelper.readableDatabase.version)
    }

    @Test
    fun dueStatesSkipFutureAndUnscheduledRows() = runBlocking {
        val progress = db.progressDao()
        // Only the item id and the due time vary; every other field is the same in all five rows.
        fun state(item: String, due: Long?) = ReviewStateEntity(item, "RECALL", 1.0, 5.0, 1, 0, lastReviewAtMillis = 0, dueAtMillis = due)
        progress.upsertReviewState(state("late", 50))
        progress.upsertReviewState(state("later", 80))
        progress.upsertReviewState(state("future", 500))
        progress.upsertReviewState(state("zero", 0))
        progress.upsertReviewState(state("never", null))
        // With now at 100, the rows due at 0, 50 and 80 come back sorted by due time. 500 lies in
        // the future and the null row has no schedule, so both are left out. A limit of 1 keeps
        // only the earliest row.
        assertEquals(listOf("zero", "late", "later"), progress.dueStates(100, limit = 10).map { it.itemId })
        assertEquals(listOf("zero"), progress.dueStates(100, limit = 1).map { it.itemId })
        assertEquals(2, progress.dueCount(100).first())
    }

    @Test
    fun answersResolveOpenErrorsAndItemlessRowsAreSkipped() = runBlocking {
        val progress = db.progressDao()
        // Two open errors on one item in different categories; the correct answer below resolves
        // only the ARTICLE one.
        progress.insertErrorRecord(error("e1", "vocab.de.tisch", "ARTICLE", 10))
        progress.insertErrorRecord(error("e2", "vocab.de.tisch", "SPELLING", 11))
        // An attempt without an item, carrying a LISTENING error. It stays unresolved but is left
        // out of the per-item summary and of the recent results.
        progress.recordAnswer(attempt("s1", null, correct = false, at = 12), reviewState = null, error = error("s1", null, "LISTENING", 12))
        progress.recordAnswer(
            attempt("a1", "vocab.de.tisch", correct = true, at = 20), reviewState = null, error = null,
            resolveItemId = "vocab.de.tisch", resolveCategories = listOf("ARTICLE"),
        )
        // Open errors come newest first: s1 at 12, then e2 at 11; a1 resolved e1.
        assertEquals(listOf("s1", "e2"), progress.unresolvedErrors(10).map { it.id })
        val summary = progress.itemErrorSummaries().single()
        // The summary counts both errors of the item, e1 and e2, with one still open and the
        // latest at 11.
        assertEquals(listOf("vocab.de.tisch", 2, 1, 11L), listOf(summary.itemId, summary.total, summary.unresolved, summary.lastAtMillis))
        assertEquals(listOf("vocab.de.tisch"), progress.recentItemResults(10).map { it.itemId })

        progress.markErrorsResolved(listOf("e2", "s1"), 30)
        // Marking an error that is already resolved raises nothing and leaves the list empty.
        progress.markErrorsResolved(listOf("e2"), 40)
        assertEquals(emptyList<Any>(), progress.unresolvedErrors(10))
        // Only a1 is both correct and tied to an item, so both counts are 1.
        assertEquals(listOf(1, 1), listOf(progress.learnedItemCount(), progress.correctAttemptCount()))
    }

    @Test
    fun plansPerDateTakeTheNewestAndCountCompletions() = runBlocking {
        val plans = db.dailyPlanDao()
        // Two plans share one date and a third sits on the day before; the third is stored already
        // completed.
        plans.upsert(DailyPlanEntity("p1", "2026-12-17", 10, "[]", generatedAtMillis = 1, completedAtMillis = null))
        plans.upsert(DailyPlanEntity("p2", "2026-12-17", 20, "[]", generatedAtMillis = 2, completedAtMillis = null))
        plans.upsert(DailyPlanEntity("p0", "2026-12-16", 10, "[]", generatedAtMillis = 3, completedAtMillis = 4))
        // The plan with the larger generatedAtMillis wins, so p2 (2) beats p1 (1).
        assertEquals("p2", plans.latestPlanForDate("2026-12-17")!!.id)
        // A date with no plan gives null.
        assertNull(plans.latestPlanForDate("2026-12-18"))
        plans.markCompleted("p1", 5)
        plans.markCompleted("p2", 6)
        assertEquals(2, plans.completedCountForDate("2026-12-17"))
        // The total adds p0, which was completed when stored, to the two plans completed here.
        assertEquals(3, plans.completedCountTotal())
    }
}
