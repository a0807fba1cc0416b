/*
 * Fills FenrinoApplication's workerFactory field. injectMembers() resolves a HiltWorkerFactory
 * from the stored provider and passes it to injectWorkerFactory(), which assigns the field.
 */
package ch.fenrino.app;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FenrinoApplication_MembersInjector implements MembersInjector<FenrinoApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public FenrinoApplication_MembersInjector(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<FenrinoApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new FenrinoApplication_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(FenrinoApplication instance) {
    // The provider is called on every injection; the binding behind it decides whether the same
    // factory comes back.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  /**
   * Writes the field directly, so workerFactory cannot be private in FenrinoApplication.
   */
  public static void injectWorkerFactory(FenrinoApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
