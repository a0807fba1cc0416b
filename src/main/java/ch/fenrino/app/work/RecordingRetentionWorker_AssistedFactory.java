/*
 * Assisted factory type that lets Hilt's worker integration build RecordingRetentionWorker from
 * run-time Context and WorkerParameters.
 */
package ch.fenrino.app.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface RecordingRetentionWorker_AssistedFactory extends WorkerAssistedFactory<RecordingRetentionWorker> {}
