/*
 * Adapts KeyModule.provide() into a Dagger Factory<Boolean>. The factory carries no state, so
 * create() always returns one shared instance, which the nested holder class creates lazily the
 * first time it is requested.
 */
package ch.fenrino.feature.exercise;

import dagger.internal.Factory;

public final class ExerciseHostViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExerciseHostViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExerciseHostViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ExerciseHostViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExerciseHostViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
