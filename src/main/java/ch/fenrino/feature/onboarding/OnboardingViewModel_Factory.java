/*
 * Dagger factory that builds an OnboardingViewModel from a ProgressDao and a
 * UserSettingsRepository. get() resolves both providers and hands them to newInstance, which calls
 * the view model constructor directly; create() only stores the providers.
 */
package ch.fenrino.feature.onboarding;

import ch.fenrino.core.database.dao.ProgressDao;
import ch.fenrino.core.datastore.UserSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<ProgressDao> progressDaoProvider;

  private final Provider<UserSettingsRepository> settingsRepositoryProvider;

  public OnboardingViewModel_Factory(Provider<ProgressDao> progressDaoProvider,
      Provider<UserSettingsRepository> settingsRepositoryProvider) {
    this.progressDaoProvider = progressDaoProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Both providers are resolved anew on each call and the result is not kept, so repeated get()
    // calls produce distinct view models.
    return newInstance(progressDaoProvider.get(), settingsRepositoryProvider.get());
  }

  public static OnboardingViewModel_Factory create(Provider<ProgressDao> progressDaoProvider,
      Provider<UserSettingsRepository> settingsRepositoryProvider) {
    return new OnboardingViewModel_Factory(progressDaoProvider, settingsRepositoryProvider);
  }

  public static OnboardingViewModel newInstance(ProgressDao progressDao,
      UserSettingsRepository settingsRepository) {
    return new OnboardingViewModel(progressDao, settingsRepository);
  }
}
