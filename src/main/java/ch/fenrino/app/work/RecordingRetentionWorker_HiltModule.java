/*
 * Binds the recording-retention assisted factory into a string-keyed map of worker factories. The
 * key must equal the worker's fully qualified class name exactly, or the lookup will not find it.
 */
package ch.fenrino.app.work;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface RecordingRetentionWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("ch.fenrino.app.work.RecordingRetentionWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      RecordingRetentionWorker_AssistedFactory factory);
}
