/*
 * Room access to learner progress: one profile row, an append-only attempt history,
 * spaced-repetition state per item and facet, an error ledger, mastery per subject and placement
 * results. An error counts as open while its resolvedAtMillis is null, and it is closed by setting
 * that time. Reads return lists, nullable rows or Flows that Room emits again whenever the tables
 * they read change. recordAnswer is the write path for an answer: it inserts the attempt and then
 * writes any derived state inside one transaction, so a failure part way through leaves none of it
 * stored.
 */
package ch.fenrino.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ch.fenrino.core.database.entity.ErrorRecordEntity
import ch.fenrino.core.database.entity.MasteryStateEntity
import ch.fenrino.core.database.entity.PlacementResultEntity
import ch.fenrino.core.database.entity.ReviewStateEntity
import ch.fenrino.core.database.entity.UserAttemptEntity
import ch.fenrino.core.database.entity.UserProfileEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProgressDao {

    // ----- Profile -----
    @Query("SELECT * FROM user_profile WHERE id = 'me'")
    fun profile(): Flow<UserProfileEntity?>

    /**
     * REPLACE deletes and reinserts a row with the same key, but profile() reads only id 'me', so
     * a profile stored under any other id is never read back.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertProfile(profile: UserProfileEntity)

    // ----- Attempts (raw history) -----
    @Insert
    suspend fun insertAttempt(attempt: UserAttemptEntity)

    /**
     * Newest first, at most limit rows; an item with no attempts gives an empty list.
     */
    @Query("SELECT * FROM user_attempt WHERE itemId = :itemId ORDER BY atMillis DESC LIMIT :limit")
    suspend fun attemptsForItem(itemId: String, limit: Int): List<UserAttemptEntity>

    /** Exercise ids answered at or after [sinceMillis]. */
    @Query("SELECT DISTINCT exerciseId FROM user_attempt WHERE atMillis >= :sinceMillis")
    suspend fun recentExerciseIds(sinceMillis: Long): List<String>

    /**
     * An item counts once it has at least one correct attempt, even if later attempts were wrong;
     * COUNT(DISTINCT) skips null itemIds.
     */
    @Query("SELECT COUNT(DISTINCT itemId) FROM user_attempt WHERE correct = 1")
    suspend fun learnedItemCount(): Int

    /** Timestamps of all attempts, newest first. */
    @Query("SELECT atMillis FROM user_attempt ORDER BY atMillis DESC")
    suspend fun recentAttemptTimes(): List<Long>

    /**
     * Room maps the itemId and correct columns onto ItemResult; rows without an item are filtered
     * out, so every itemId returned is non-null.
     */
    @Query("SELECT * FROM user_attempt WHERE itemId IS NOT NULL ORDER BY atMillis DESC LIMIT :limit")
    suspend fun recentItemResults(limit: Int): List<ItemResult>

    /** Attempt statistics recorded since [sinceMillis]. */
    @Query("SELECT atMillis, correct, facet, responseMs, replaysUsed, itemId FROM user_attempt WHERE atMillis >= :sinceMillis")
    suspend fun attemptStatsSince(sinceMillis: Long): List<AttemptStat>

    /**
     * Together with correctAttemptCount it gives overall accuracy, e.g. 40 correct out of 50 is
     * 0.8; both return 0 on an empty table.
     */
    @Query("SELECT COUNT(*) FROM user_attempt")
    suspend fun attemptCount(): Int

    @Query("SELECT COUNT(*) FROM user_attempt WHERE correct = 1")
    suspend fun correctAttemptCount(): Int

    // ----- Review state (SRS) -----
    @Query("SELECT * FROM review_state WHERE itemId = :itemId AND facet = :facet")
    suspend fun reviewState(itemId: String, facet: String): ReviewStateEntity?

    @Query("SELECT * FROM review_state WHERE facet = :facet")
    suspend fun statesByFacet(facet: String): List<ReviewStateEntity>

    /** Review states in drill mode. */
    @Query("SELECT * FROM review_state WHERE drillActive = 1")
    suspend fun drillStates(): List<ReviewStateEntity>

    /** Items due for review now or overdue. */
    @Query("SELECT * FROM review_state WHERE dueAtMillis <= :nowMillis ORDER BY dueAtMillis ASC LIMIT :limit")
    suspend fun dueStates(nowMillis: Long, limit: Int): List<ReviewStateEntity>

    /**
     * Unlike dueStates, this skips rows with dueAtMillis of 0 or less, so the count can be
     * lower than the due list.
     */
    @Query("SELECT COUNT(*) FROM review_state WHERE dueAtMillis <= :nowMillis AND dueAtMillis > 0")
    fun dueCount(nowMillis: Long): Flow<Int>

    /**
     * REPLACE writes the whole row under its primary key, so callers must pass the complete state,
     * not just the changed fields.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertReviewState(state: ReviewStateEntity)

    // ----- Error ledger -----
    @Insert
    suspend fun insertErrorRecord(error: ErrorRecordEntity)

    /**
     * Only open errors, newest first, capped at limit.
     */
    @Query("SELECT * FROM error_record WHERE resolvedAtMillis IS NULL ORDER BY createdAtMillis DESC LIMIT :limit")
    suspend fun unresolvedErrors(limit: Int): List<ErrorRecordEntity>

    /**
     * The aliases category and count must match the CategoryCount fields.
     */
    @Query(
        "SELECT category AS category, COUNT(*) AS count FROM error_record " +
            "WHERE resolvedAtMillis IS NULL GROUP BY category ORDER BY count DESC",
    )
    /**
     * Categories whose errors are all resolved drop out of the list instead of showing a zero
     * count.
     */
    fun unresolvedErrorCounts(): Flow<List<CategoryCount>>

    /**
     * total counts every error row for the item, and unresolved counts only rows with a null
     * resolvedAtMillis; e.g. three rows with one resolved give total 3 and unresolved 2. Rows are
     * sorted by open errors, then by total, and only the first 30 are returned.
     */
    @Query(
        "SELECT itemId, COUNT(*) AS total, " +
            "SUM(CASE WHEN resolvedAtMillis IS NULL THEN 1 ELSE 0 END) AS unresolved, " +
            "MAX(createdAtMillis) AS lastAtMillis FROM error_record WHERE itemId IS NOT NULL " +
            "GROUP BY itemId ORDER BY unresolved DESC, total DESC LIMIT 30",
    )
    suspend fun itemErrorSummaries(): List<ItemErrorSummary>

    /**
     * Room expands categories into the IN list; rows that are already resolved keep their earlier
     * time.
     */
    @Query(
        "UPDATE error_record SET resolvedAtMillis = :atMillis " +
            "WHERE itemId = :itemId AND category IN (:categories) AND resolvedAtMillis IS NULL",
    )
    suspend fun resolveErrorsForItem(itemId: String, categories: List<String>, atMillis: Long)

    /**
     * The resolvedAtMillis IS NULL guard keeps the first resolution time.
     */
    @Query(
        "UPDATE error_record SET resolvedAtMillis = :atMillis " +
            "WHERE id IN (:ids) AND resolvedAtMillis IS NULL",
    )
    suspend fun markErrorsResolved(ids: List<String>, atMillis: Long)

    // ----- Mastery per subject/topic -----
    @Query("SELECT * FROM mastery_state WHERE subject = :subject AND subjectId = :subjectId")
    suspend fun masteryFor(subject: String, subjectId: String): MasteryStateEntity?

    @Query("SELECT * FROM mastery_state WHERE subject = :subject")
    suspend fun masteryBySubject(subject: String): List<MasteryStateEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertMastery(state: MasteryStateEntity)

    // ----- Placement -----
    @Insert
    suspend fun insertPlacementResult(result: PlacementResultEntity)

    /**
     * Newest placement by takenAtMillis, or null when none has been recorded.
     */
    @Query("SELECT * FROM placement_result ORDER BY takenAtMillis DESC LIMIT 1")
    suspend fun latestPlacementResult(): PlacementResultEntity?

    /** Answer commit: writes the attempt plus all derived state in one transaction. */
    @Transaction
    suspend fun recordAnswer(
        attempt: UserAttemptEntity,
        reviewState: ReviewStateEntity?,
        error: ErrorRecordEntity?,
        masteryUpdates: List<MasteryStateEntity> = emptyList(),
        resolveItemId: String? = null,
        resolveCategories: List<String> = emptyList(),
    ) {
        // The attempt is written first; because of @Transaction, an exception in any later write
        // also rolls back this insert.
        insertAttempt(attempt)
        reviewState?.let { upsertReviewState(it) }
        error?.let { insertErrorRecord(it) }
        masteryUpdates.forEach { upsertMastery(it) }
        // Resolving needs both an item id and at least one category. It runs after
        // insertErrorRecord, so an error just inserted for the same item with a listed category is
        // resolved at once. The resolution time is the attempt's atMillis, not the current clock.
        if (resolveItemId != null && resolveCategories.isNotEmpty()) {
            resolveErrorsForItem(resolveItemId, resolveCategories, attempt.atMillis)
        }
    }
}
