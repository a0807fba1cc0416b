/*
 * Calls RetentionEnforcer.enforce with the current wall-clock time each time WorkManager fires
 * this job. It reports success once enforce returns, so a completed run is never retried.
 */
package ch.fenrino.app.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/** Periodic worker: applies the configured recording-retention policy. */
class RecordingRetentionWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val enforcer: RetentionEnforcer,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        enforcer.enforce(System.currentTimeMillis())
        return Result.success()
    }
}
