/*
 * Assisted factory type through which Hilt's worker integration builds ReminderWorker from Context
 * and WorkerParameters.
 */
package ch.fenrino.app.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ReminderWorker_AssistedFactory extends WorkerAssistedFactory<ReminderWorker> {}
