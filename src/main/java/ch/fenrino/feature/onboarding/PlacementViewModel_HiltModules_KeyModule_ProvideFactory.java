/*
 * Dagger factory for PlacementViewModel_HiltModules.KeyModule.provide(). It keeps no state, so
 * create() hands out one shared instance held by the nested holder class, which the JVM creates on
 * first access, and get() boxes the constant true.
 */
package ch.fenrino.feature.onboarding;

import dagger.internal.Factory;

public final class PlacementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlacementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlacementViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PlacementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlacementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
