/*
 * Hilt modules that register PlacementViewModel under its class key. BindsModule puts the view
 * model into the map that Hilt's view model factory builds instances from, and KeyModule adds the
 * same class key to Hilt's view model key set, so both entries must name the same class.
 */
package ch.fenrino.feature.onboarding;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlacementViewModel_HiltModules {
  private PlacementViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(PlacementViewModel.class)
    public abstract ViewModel binds(PlacementViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(PlacementViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
