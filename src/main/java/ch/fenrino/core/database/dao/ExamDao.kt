/*
 * Keeps exam profiles mirrored from content packages, together with a log of mock-exam attempts.
 * Profiles are replaced per package by deleting them and then inserting again. Attempts are
 * upserted by id as they progress, and queries treat an attempt as finished only when
 * finishedAtMillis is set, listing newest start first.
 */
package ch.fenrino.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import ch.fenrino.core.database.entity.ExamProfileEntity
import ch.fenrino.core.database.entity.MockExamAttemptEntity

@Dao
interface ExamDao {

    /**
     * A profile whose id already exists is replaced as a whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProfiles(profiles: List<ExamProfileEntity>)

    /**
     * Only profiles are removed here; attempts that refer to those profile ids stay in the log.
     */
    @Query("DELETE FROM exam_profile WHERE packageId = :packageId")
    suspend fun deleteProfilesOfPackage(packageId: String)

    @Query("SELECT * FROM exam_profile WHERE id = :id")
    suspend fun profileById(id: String): ExamProfileEntity?

    @Query("SELECT * FROM exam_profile ORDER BY id")
    suspend fun allProfiles(): List<ExamProfileEntity>

    /** First profile by id, or null if none is installed. */
    @Query("SELECT * FROM exam_profile ORDER BY id LIMIT 1")
    suspend fun anyProfile(): ExamProfileEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAttempt(attempt: MockExamAttemptEntity)

    @Query("SELECT * FROM mock_exam_attempt WHERE id = :id")
    suspend fun attemptById(id: String): MockExamAttemptEntity?

    @Query("SELECT * FROM mock_exam_attempt WHERE finishedAtMillis IS NOT NULL ORDER BY startedAtMillis DESC")
    suspend fun finishedAttempts(): List<MockExamAttemptEntity>

    /**
     * The newest attempt is chosen by start time, not by finish time.
     */
    @Query("SELECT * FROM mock_exam_attempt WHERE finishedAtMillis IS NOT NULL ORDER BY startedAtMillis DESC LIMIT 1")
    suspend fun latestFinishedAttempt(): MockExamAttemptEntity?
}
