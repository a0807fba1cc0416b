/*
 * Registers ErrorNotebookViewModel with Hilt's view model map through two Dagger modules, nested
 * in a holder class whose private constructor blocks instantiation.
 */
package ch.fenrino.feature.progress;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ErrorNotebookViewModel_HiltModules {
  private ErrorNotebookViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model into the ViewModel map under its class key, letting Hilt
     * construct it on request.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ErrorNotebookViewModel.class)
    public abstract ViewModel binds(ErrorNotebookViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class to Hilt's key set; the returned true only marks membership.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ErrorNotebookViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
