/*
 * Creates BackgroundJobs for Dagger from one Context provider. create() only captures the
 * provider, and each get() fetches a Context and calls the constructor through newInstance().
 * Every call yields a new BackgroundJobs unless the graph wraps this factory in a scoped provider.
 */
package ch.fenrino.app.work;

import android.content.Context;

import dagger.internal.Factory;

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
public final class BackgroundJobs_Factory implements Factory<BackgroundJobs> {
  private final Provider<Context> contextProvider;

  public BackgroundJobs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BackgroundJobs get() {
    return newInstance(contextProvider.get());
  }

  public static BackgroundJobs_Factory create(Provider<Context> contextProvider) {
    return new BackgroundJobs_Factory(contextProvider);
  }

  public static BackgroundJobs newInstance(Context context) {
    return new BackgroundJobs(context);
  }
}
