/*
 * Supplies the AppUpdateCheck that AppModule derives from an UpdateCoordinator. get() fetches the
 * coordinator from its provider on each call and hands it to the static appUpdateCheck method.
 */
package ch.fenrino.app.di;

import ch.fenrino.app.update.UpdateCoordinator;
import ch.fenrino.feature.profile.AppUpdateCheck;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_AppUpdateCheckFactory implements Factory<AppUpdateCheck> {
  private final Provider<UpdateCoordinator> coordinatorProvider;

  public AppModule_AppUpdateCheckFactory(Provider<UpdateCoordinator> coordinatorProvider) {
    this.coordinatorProvider = coordinatorProvider;
  }

  @Override
  public AppUpdateCheck get() {
    return appUpdateCheck(coordinatorProvider.get());
  }

  public static AppModule_AppUpdateCheckFactory create(
      Provider<UpdateCoordinator> coordinatorProvider) {
    return new AppModule_AppUpdateCheckFactory(coordinatorProvider);
  }

  public static AppUpdateCheck appUpdateCheck(UpdateCoordinator coordinator) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null AppUpdateCheck fails here instead of at a later use.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.appUpdateCheck(coordinator));
  }
}
