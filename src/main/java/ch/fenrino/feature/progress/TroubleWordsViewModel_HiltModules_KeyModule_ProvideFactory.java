/*
 * Exposes KeyModule's key-set marker to Dagger as a Factory of Boolean, with get() and the static
 * provide() both delegating to KeyModule.provide().
 */
package ch.fenrino.feature.progress;

import dagger.internal.Factory;

public final class TroubleWordsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TroubleWordsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TroubleWordsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: class initialization creates the single instance lazily and once, on the first
   * create() call.
   */
  private static final class InstanceHolder {
    private static final TroubleWordsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TroubleWordsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
