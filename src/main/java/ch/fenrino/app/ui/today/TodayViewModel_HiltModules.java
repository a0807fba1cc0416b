/*
 * Registers TodayViewModel with Hilt's view model lookup through two Dagger modules. BindsModule
 * puts the view model into the ViewModel map, and KeyModule adds its class to the key set. Both
 * use the same lazy class key, so the two entries must stay in step.
 */
package ch.fenrino.app.ui.today;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TodayViewModel_HiltModules {
  private TodayViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(TodayViewModel.class)
    @SuppressWarnings("deprecation")
    public abstract ViewModel binds(TodayViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(TodayViewModel.class)
    @SuppressWarnings("deprecation")
    public static boolean provide() {
      // The map entry's key is what registers the class; the value is always the constant true.
      return true;
    }
  }
}
