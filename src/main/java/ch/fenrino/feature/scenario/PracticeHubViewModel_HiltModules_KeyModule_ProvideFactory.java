/*
 * Adapts KeyModule.provide() to Dagger's Factory of Boolean, supplying PracticeHubViewModel's
 * key-set entry through that interface.
 */
package ch.fenrino.feature.scenario;

import dagger.internal.Factory;

public final class PracticeHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PracticeHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PracticeHubViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazily holds the one shared factory. Class initialisation creates it on the first create()
   * call and guarantees it is built only once.
   */
  private static final class InstanceHolder {
    private static final PracticeHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PracticeHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
