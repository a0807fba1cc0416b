/*
 * Exposes KeyModule's key-set marker to Dagger as a Factory of Boolean, with get() and the static
 * provide() both delegating to KeyModule.provide().
 */
package ch.fenrino.feature.progress;

import dagger.internal.Factory;

public final class ErrorNotebookViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ErrorNotebookViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ErrorNotebookViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: class initialization creates the single instance lazily and once, on the first
   * create() call.
   */
  private static final class InstanceHolder {
    private static final ErrorNotebookViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ErrorNotebookViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
