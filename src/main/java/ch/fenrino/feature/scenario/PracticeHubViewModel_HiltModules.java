/*
 * Registers PracticeHubViewModel with Hilt's view model support using two Dagger modules.
 * BindsModule contributes the injected instance to the class-keyed map of view models. KeyModule
 * puts the same class key into the key set that Hilt checks to know it can build this view model.
 */
package ch.fenrino.feature.scenario;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PracticeHubViewModel_HiltModules {
  private PracticeHubViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(PracticeHubViewModel.class)
    public abstract ViewModel binds(PracticeHubViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(PracticeHubViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
