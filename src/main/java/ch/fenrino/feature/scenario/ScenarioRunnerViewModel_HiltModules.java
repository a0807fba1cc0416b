/*
 * Registers ScenarioRunnerViewModel with Hilt's view model support in two Dagger modules.
 * BindsModule binds the injected instance into the map of view models keyed by class. KeyModule
 * adds the matching class key to the key set that tells Hilt this view model is injectable.
 */
package ch.fenrino.feature.scenario;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScenarioRunnerViewModel_HiltModules {
  private ScenarioRunnerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ScenarioRunnerViewModel.class)
    public abstract ViewModel binds(ScenarioRunnerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ScenarioRunnerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
