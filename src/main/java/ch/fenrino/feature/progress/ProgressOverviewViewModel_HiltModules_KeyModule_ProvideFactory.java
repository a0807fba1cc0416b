/*
 * Exposes KeyModule's key-set marker to Dagger as a Factory of Boolean, where get() and the static
 * provide() both forward to KeyModule.provide().
 */
package ch.fenrino.feature.progress;

import dagger.internal.Factory;

public final class ProgressOverviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProgressOverviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProgressOverviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: class initialization creates the single shared instance lazily and once, when
   * create() first runs.
   */
  private static final class InstanceHolder {
    private static final ProgressOverviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProgressOverviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
