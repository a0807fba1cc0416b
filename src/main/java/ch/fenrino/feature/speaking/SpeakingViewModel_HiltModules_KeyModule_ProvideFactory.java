/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean, supplying SpeakingViewModel's
 * key-set entry through that interface.
 */
package ch.fenrino.feature.speaking;

import dagger.internal.Factory;

public final class SpeakingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SpeakingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SpeakingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single factory instance is built lazily on the first create() call. Class
   * initialisation ensures it is built only once.
   */
  private static final class InstanceHolder {
    private static final SpeakingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpeakingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
