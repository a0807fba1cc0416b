/*
 * Combines the Context and WorkerParameters supplied at run time with an injected
 * RetentionEnforcer to build RecordingRetentionWorker. It does not implement Dagger's Factory,
 * because get() needs run-time arguments that a no-argument get() cannot take. The assisted
 * factory implementation calls it instead.
 */
package ch.fenrino.app.work;

import android.content.Context;

import androidx.work.WorkerParameters;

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
public final class RecordingRetentionWorker_Factory {
  private final Provider<RetentionEnforcer> enforcerProvider;

  public RecordingRetentionWorker_Factory(Provider<RetentionEnforcer> enforcerProvider) {
    this.enforcerProvider = enforcerProvider;
  }

  public RecordingRetentionWorker get(Context context, WorkerParameters params) {
    // The enforcer is looked up again for each worker, so whether workers share one depends on how
    // the enforcer binding is scoped.
    return newInstance(context, params, enforcerProvider.get());
  }

  public static RecordingRetentionWorker_Factory create(
      Provider<RetentionEnforcer> enforcerProvider) {
    return new RecordingRetentionWorker_Factory(enforcerProvider);
  }

  public static RecordingRetentionWorker newInstance(Context context, WorkerParameters params,
      RetentionEnforcer enforcer) {
    return new RecordingRetentionWorker(context, params, enforcer);
  }
}
