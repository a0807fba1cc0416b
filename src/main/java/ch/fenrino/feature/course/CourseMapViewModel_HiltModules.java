/*
 * Registers CourseMapViewModel with Hilt's view-model maps through two Dagger modules. BindsModule
 * puts the view model into the map under its class key. KeyModule adds the same class key to the
 * key set, which is how Hilt tells whether a class has an injectable view model.
 */
package ch.fenrino.feature.course;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CourseMapViewModel_HiltModules {
  private CourseMapViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(CourseMapViewModel.class)
    public abstract ViewModel binds(CourseMapViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CourseMapViewModel.class)
    public static boolean provide() {
      // Only the map entry's class key carries meaning; the constant true just fills the entry.
      return true;
    }
  }
}
