/*
 * Room DAO for installed learning content: packages, items, vocabulary with noun and verb details,
 * exercises, lessons, audio and scenarios. Exercises are not linked to items through a join table;
 * each exercise lists its item ids in the itemIdsJson text, and several queries match an item by
 * searching that text for the id wrapped in double quotes. Removing a package means calling the
 * per-table delete methods keyed by packageId, and none of them wraps the others in a transaction.
 * Vocabulary is deleted through learning_item, and item deletion keeps items that are still
 * referenced, so the caller's order of calls decides what is actually removed.
 */
package ch.fenrino.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import ch.fenrino.core.database.entity.AudioAssetEntity
import ch.fenrino.core.database.entity.ContentPackageEntity
import ch.fenrino.core.database.entity.ExerciseEntity
import ch.fenrino.core.database.entity.LearningItemEntity
import ch.fenrino.core.database.entity.LessonEntity
import ch.fenrino.core.database.entity.NounDetailsEntity
import ch.fenrino.core.database.entity.ScenarioEntity
import ch.fenrino.core.database.entity.VerbDetailsEntity
import ch.fenrino.core.database.entity.VocabularyEntryEntity

import kotlinx.coroutines.flow.Flow

/**
 * `REPLACE` inserts delete any existing row with the same primary key and then insert the new one.
 * Reinstalling a package therefore overwrites its rows. `activePackages` returns only packages
 * that are active, newest install first.
 */
@Dao
interface ContentDao {

    // --- packages ---
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertPackage(pkg: ContentPackageEntity)
    /**
     * Returns null when no package with that id is installed.
     */
    @Query("SELECT * FROM content_package WHERE id = :id") suspend fun packageById(id: String): ContentPackageEntity?
    @Query("SELECT * FROM content_package WHERE active = 1 ORDER BY installedAtMillis DESC")
    suspend fun activePackages(): List<ContentPackageEntity>

    // --- items ---
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertLearningItems(items: List<LearningItemEntity>)
    /**
     * This keeps every item of the package that a vocabulary entry or any exercise still
     * references, so vocabulary and exercises must be deleted first for the items to go. An
     * exercise with itemIdsJson ["a1","b2"] keeps item a1 alive through the pattern %"a1"%, and
     * the surrounding quotes stop the id a1 from matching a10.
     */
    @Query("DELETE FROM learning_item WHERE packageId = :packageId AND id NOT IN (SELECT itemId FROM vocabulary_entry) AND NOT EXISTS (SELECT 1 FROM exercise WHERE exercise.itemIdsJson LIKE '%\"' || learning_item.id || '\"%')")
    suspend fun deleteItemsOfPackage(packageId: String)
    /**
     * Items with no review state and no attempt yet. Order is random on each call. Fewer than
     * `limit` rows come back when fewer are unseen.
     */
    @Query("SELECT id FROM learning_item WHERE id NOT IN (SELECT itemId FROM review_state) AND id NOT IN (SELECT itemId FROM user_attempt WHERE itemId IS NOT NULL) ORDER BY RANDOM() LIMIT :limit") suspend fun unseenItemIds(limit: Int): List<String>

    @Transaction @Query("SELECT * FROM vocabulary_entry WHERE itemId = :itemId")
    suspend fun vocabWithDetails(itemId: String): VocabWithDetails?

    @Transaction
    @Query("SELECT * FROM vocabulary_entry WHERE itemId IN (SELECT id FROM learning_item WHERE packageId = :packageId)")
    suspend fun vocabOfPackage(packageId: String): List<VocabWithDetails>

    /**
     * As with the other REPLACE inserts, an entry whose itemId key already exists is deleted and
     * written again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVocabularyEntries(entries: List<VocabularyEntryEntity>)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNounDetails(details: List<NounDetailsEntity>)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVerbDetails(details: List<VerbDetailsEntity>)
    /**
     * The package is resolved through learning_item, so this must run while the package's items
     * still exist, which means before deleteItemsOfPackage.
     */
    @Query("DELETE FROM vocabulary_entry WHERE itemId IN (SELECT id FROM learning_item WHERE packageId = :packageId)")
    suspend fun deleteVocabularyOfPackage(packageId: String)

    /**
     * Null comes back both when the item has no vocabulary entry and when the entry has no
     * variant, and the two cases cannot be told apart.
     */
    @Query("SELECT chVariant FROM vocabulary_entry WHERE itemId = :itemId") suspend fun chVariantFor(itemId: String): String?

    // --- exercises ---
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertExercises(exercises: List<ExerciseEntity>)
    /**
     * This uses the same quoted-id text search as deleteItemsOfPackage, so item x1 matches ["x1"]
     * but not ["x10"].
     */
    @Query("SELECT * FROM exercise WHERE itemIdsJson LIKE '%\"' || :itemId || '\"%'") suspend fun exercisesForItem(itemId: String): List<ExerciseEntity>
    /**
     * Ordering by id gives callers a stable sequence on every call.
     */
    @Query("SELECT * FROM exercise WHERE skill = :skill AND packageId = :packageId ORDER BY id")
    suspend fun exercisesBySkillAndPackage(skill: String, packageId: String): List<ExerciseEntity>
    /**
     * Exercises come back easiest first, and id breaks ties so exercises of equal difficulty keep
     * a fixed order.
     */
    @Query("SELECT * FROM exercise WHERE skill = :skill ORDER BY difficulty, id")
    suspend fun exercisesBySkill(skill: String): List<ExerciseEntity>
    /**
     * Returns null when no exercise has that id.
     */
    @Query("SELECT * FROM exercise WHERE id = :id") suspend fun exerciseById(id: String): ExerciseEntity?
    @Query("SELECT * FROM exercise ORDER BY id") suspend fun allExercises(): List<ExerciseEntity>
    /**
     * Removes all exercises of the package, which frees their items for deleteItemsOfPackage.
     */
    @Query("DELETE FROM exercise WHERE packageId = :packageId") suspend fun deleteExercisesOfPackage(packageId: String)

    /**
     * Only reading exercises with a level count. The result has one row per item.
     */
    @Query("SELECT i.id AS id, i.cefrLevel AS cefrLevel FROM exercise e " +
        "JOIN learning_item i ON e.itemIdsJson LIKE '%\"' || i.id || '\"%' " +
        "WHERE e.skill = 'reading' AND i.cefrLevel IS NOT NULL GROUP BY i.id")
    /**
     * GROUP BY i.id collapses an item that appears in several reading exercises into one row, and
     * Room maps the id and cefrLevel aliases onto ItemLevel by name.
     */
    suspend fun itemLevels(): List<ItemLevel>

    /**
     * Audio assets are replaced by id, so reinstalling a package overwrites its existing rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertAudioAssets(assets: List<AudioAssetEntity>)
    @Query("DELETE FROM audio_asset WHERE packageId = :packageId") suspend fun deleteAudioOfPackage(packageId: String)
    /**
     * Returns every item with its topic across all packages, active or not.
     */
    @Query("SELECT id, topicId FROM learning_item") suspend fun itemTopics(): List<ItemTopic>
    /**
     * Returns null when no item has that id.
     */
    @Query("SELECT topicId FROM learning_item WHERE id = :id") suspend fun itemTopic(id: String): String?

    // --- lessons ---
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertLessons(lessons: List<LessonEntity>)
    /**
     * Deletes the package's lessons; reinstalling calls insertLessons afterwards.
     */
    @Query("DELETE FROM lesson WHERE packageId = :packageId") suspend fun deleteLessonsOfPackage(packageId: String)
    /**
     * Sorting by package and then id keeps lessons of one package together in a fixed order.
     */
    @Query("SELECT * FROM lesson ORDER BY packageId, id") suspend fun allLessons(): List<LessonEntity>
    /**
     * Unlike the suspend queries, this Flow emits a new list each time Room sees the lesson table
     * change.
     */
    @Query("SELECT * FROM lesson WHERE packageId = :packageId ORDER BY packageId, id") fun lessonsOfPackage(packageId: String): Flow<List<LessonEntity>>
    /**
     * Returns null when no lesson has that id.
     */
    @Query("SELECT * FROM lesson WHERE id = :id") suspend fun lessonById(id: String): LessonEntity?

    // --- audio ---
    @Query("SELECT * FROM audio_asset WHERE id = :id") suspend fun audioById(id: String): AudioAssetEntity?

    // --- stats ---
    @Query("SELECT COUNT(*) FROM learning_item") suspend fun learningItemCount(): Int

    // --- scenarios ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertScenarios(scenarios: List<ScenarioEntity>)

    /**
     * The packageId index from migration 3 to 4 covers this delete.
     */
    @Query("DELETE FROM scenario WHERE packageId = :packageId")
    suspend fun deleteScenariosOfPackage(packageId: String)

    /**
     * Returns null when no scenario has that id.
     */
    @Query("SELECT * FROM scenario WHERE id = :id")
    suspend fun scenarioById(id: String): ScenarioEntity?

    @Query("SELECT * FROM scenario ORDER BY id")
    suspend fun allScenarios(): List<ScenarioEntity>
}
