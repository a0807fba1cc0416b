/*
 * Room access to stored speaking recordings: insert or replace by key, list them per prompt, by
 * age or all, total their duration, and delete by id, by age or all at once. recordingsOlderThan
 * and deleteOlderThan use the same strict atMillis cutoff, so listing and then deleting with one
 * cutoff covers the same rows.
 */
package ch.fenrino.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ch.fenrino.core.database.entity.SpeakingRecordingEntity

@Dao
interface SpeakingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(recording: SpeakingRecordingEntity)

    /**
     * Oldest first, so the recordings for a prompt come back in the order they were made.
     */
    @Query("SELECT * FROM speaking_recording WHERE promptExerciseId = :promptId ORDER BY atMillis ASC")
    suspend fun recordingsForPrompt(promptId: String): List<SpeakingRecordingEntity>

    @Query("SELECT * FROM speaking_recording WHERE atMillis < :cutoffMillis")
    suspend fun recordingsOlderThan(cutoffMillis: Long): List<SpeakingRecordingEntity>

    /**
     * SUM over no rows returns NULL, so an empty table yields null rather than 0.
     */
    @Query("SELECT SUM(durationMs) FROM speaking_recording")
    suspend fun totalRecordedMs(): Long?

    @Query("SELECT COUNT(*) FROM speaking_recording")
    suspend fun count(): Int

    @Query("DELETE FROM speaking_recording WHERE atMillis < :cutoffMillis")
    suspend fun deleteOlderThan(cutoffMillis: Long)

    @Query("DELETE FROM speaking_recording WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM speaking_recording")
    suspend fun deleteAll()

    @Query("SELECT * FROM speaking_recording")
    suspend fun allRecordings(): List<SpeakingRecordingEntity>
}
