/*
 * Stores generated daily plans keyed by id, and several plans may share one forDate, so the date
 * lookup returns only the most recently generated one. A plan counts as completed once
 * markCompleted sets completedAtMillis, and both counts rely only on that column being non-null.
 */
package ch.fenrino.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import ch.fenrino.core.database.entity.DailyPlanEntity

@Dao
interface DailyPlanDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(plan: DailyPlanEntity)

    @Query("SELECT * FROM daily_plan WHERE id = :id")
    suspend fun planById(id: String): DailyPlanEntity?

    @Query("SELECT * FROM daily_plan WHERE forDate = :date ORDER BY generatedAtMillis DESC LIMIT 1")
    suspend fun latestPlanForDate(date: String): DailyPlanEntity?

    @Query("SELECT COUNT(*) FROM daily_plan WHERE forDate = :date AND completedAtMillis IS NOT NULL")
    suspend fun completedCountForDate(date: String): Int

    /**
     * This counts completed plans across all dates.
     */
    @Query("SELECT COUNT(*) FROM daily_plan WHERE completedAtMillis IS NOT NULL")
    suspend fun completedCountTotal(): Int

    /**
     * An unknown id changes nothing, and calling it again overwrites the earlier completion time.
     */
    @Query("UPDATE daily_plan SET completedAtMillis = :atMillis WHERE id = :id")
    suspend fun markCompleted(id: String, atMillis: Long)
}
