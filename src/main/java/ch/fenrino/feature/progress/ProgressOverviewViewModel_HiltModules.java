/*
 * Registers ProgressOverviewViewModel with Hilt's view model map through two Dagger modules,
 * nested in a holder class whose private constructor prevents instances.
 */
package ch.fenrino.feature.progress;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProgressOverviewViewModel_HiltModules {
  private ProgressOverviewViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model into the ViewModel map under its class key, so Hilt can
     * construct it when requested.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ProgressOverviewViewModel.class)
    public abstract ViewModel binds(ProgressOverviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts the class into Hilt's key set; the true value serves only as a membership marker.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ProgressOverviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
