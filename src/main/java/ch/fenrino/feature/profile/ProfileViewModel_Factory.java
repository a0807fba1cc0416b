/*
 * Dagger factory for ProfileViewModel, whose only dependency is an AppUpdateCheck. get() resolves
 * that provider and newInstance calls the constructor, so each call produces a new view model.
 */
package ch.fenrino.feature.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AppUpdateCheck> appUpdateCheckProvider;

  public ProfileViewModel_Factory(Provider<AppUpdateCheck> appUpdateCheckProvider) {
    this.appUpdateCheckProvider = appUpdateCheckProvider;
  }

  @Override
  public ProfileViewModel get() {
    // No instance is kept, so two calls give two separate view models.
    return newInstance(appUpdateCheckProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<AppUpdateCheck> appUpdateCheckProvider) {
    return new ProfileViewModel_Factory(appUpdateCheckProvider);
  }

  public static ProfileViewModel newInstance(AppUpdateCheck appUpdateCheck) {
    return new ProfileViewModel(appUpdateCheck);
  }
}
