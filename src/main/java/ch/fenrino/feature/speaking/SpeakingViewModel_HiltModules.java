/*
 * Registers SpeakingViewModel with Hilt's view model support through two Dagger modules.
 * BindsModule places the injected instance into the class-keyed view model map. KeyModule adds the
 * same class key to the key set Hilt uses to recognise view models it can build.
 */
package ch.fenrino.feature.speaking;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SpeakingViewModel_HiltModules {
  private SpeakingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(SpeakingViewModel.class)
    public abstract ViewModel binds(SpeakingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(SpeakingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
