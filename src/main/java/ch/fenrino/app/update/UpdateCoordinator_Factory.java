/*
 * Supplies UpdateCoordinator objects to Dagger from a single Context provider. The Context is
 * resolved on every get() rather than once at creation, so each call builds a new coordinator. Any
 * scoping or caching of the coordinator must come from how the graph wraps this factory.
 */
package ch.fenrino.app.update;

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
public final class UpdateCoordinator_Factory implements Factory<UpdateCoordinator> {
  private final Provider<Context> contextProvider;

  public UpdateCoordinator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UpdateCoordinator get() {
    return newInstance(contextProvider.get());
  }

  public static UpdateCoordinator_Factory create(Provider<Context> contextProvider) {
    return new UpdateCoordinator_Factory(contextProvider);
  }

  public static UpdateCoordinator newInstance(Context context) {
    return new UpdateCoordinator(context);
  }
}
