/*
 * Implements the recording-retention assisted factory by passing create(Context, WorkerParameters)
 * on to RecordingRetentionWorker_Factory, which adds the injected enforcer. Both static methods
 * wrap a new implementation in an InstanceFactory, so the provider they return always gives back
 * that one object. They differ only in the declared Provider type: javax.inject or Dagger's own.
 */
package ch.fenrino.app.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RecordingRetentionWorker_AssistedFactory_Impl implements RecordingRetentionWorker_AssistedFactory {
  private final RecordingRetentionWorker_Factory delegateFactory;

  RecordingRetentionWorker_AssistedFactory_Impl(RecordingRetentionWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RecordingRetentionWorker create(Context context, WorkerParameters parameters) {
    // The Context and parameters come from the caller at run time, and the enforcer is fetched
    // inside the delegate.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<RecordingRetentionWorker_AssistedFactory> create(
      RecordingRetentionWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RecordingRetentionWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<RecordingRetentionWorker_AssistedFactory> createFactoryProvider(
      RecordingRetentionWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RecordingRetentionWorker_AssistedFactory_Impl(delegateFactory));
  }
}
