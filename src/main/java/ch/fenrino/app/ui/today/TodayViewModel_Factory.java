/*
 * Builds TodayViewModel instances for Dagger by taking one value from each of five providers and
 * passing them to the view model's constructor. The providers are stored when the factory is
 * constructed and read again on every get() call. Whether two view models share a DAO or
 * repository therefore depends on how each provider is scoped, not on this class. create() is the
 * static entry that wires in the providers. newInstance() is the plain constructor call that get()
 * leads into, and callers that already hold the dependencies can use it directly.
 */
package ch.fenrino.app.ui.today;

import ch.fenrino.app.content.BundledContentInstaller;
import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.dao.ProgressDao;
import ch.fenrino.core.datastore.UserSettingsRepository;
import ch.fenrino.feature.exercise.plan.DailyPlanRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TodayViewModel_Factory implements Factory<TodayViewModel> {
  // Providers are held unresolved, so no dependency is fetched until get() runs.
  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<BundledContentInstaller> installerProvider;

  private final Provider<DailyPlanRepository> dailyPlanRepositoryProvider;

  private final Provider<UserSettingsRepository> settingsRepositoryProvider;

  private final Provider<ProgressDao> progressDaoProvider;

  public TodayViewModel_Factory(Provider<ContentDao> contentDaoProvider,
      Provider<BundledContentInstaller> installerProvider,
      Provider<DailyPlanRepository> dailyPlanRepositoryProvider,
      Provider<UserSettingsRepository> settingsRepositoryProvider,
      Provider<ProgressDao> progressDaoProvider) {
    this.contentDaoProvider = contentDaoProvider;
    this.installerProvider = installerProvider;
    this.dailyPlanRepositoryProvider = dailyPlanRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.progressDaoProvider = progressDaoProvider;
  }

  @Override
  public TodayViewModel get() {
    // Each call reads all five providers in the constructor's parameter order. A provider that
    // throws stops construction before any view model exists, and the providers after it are never
    // read.
    return newInstance(contentDaoProvider.get(), installerProvider.get(), dailyPlanRepositoryProvider.get(), settingsRepositoryProvider.get(), progressDaoProvider.get());
  }

  public static TodayViewModel_Factory create(Provider<ContentDao> contentDaoProvider,
      Provider<BundledContentInstaller> installerProvider,
      Provider<DailyPlanRepository> dailyPlanRepositoryProvider,
      Provider<UserSettingsRepository> settingsRepositoryProvider,
      Provider<ProgressDao> progressDaoProvider) {
    return new TodayViewModel_Factory(contentDaoProvider, installerProvider, dailyPlanRepositoryProvider, settingsRepositoryProvider, progressDaoProvider);
  }

  public static TodayViewModel newInstance(ContentDao contentDao,
      BundledContentInstaller installer, DailyPlanRepository dailyPlanRepository,
      UserSettingsRepository settingsRepository, ProgressDao progressDao) {
    return new TodayViewModel(contentDao, installer, dailyPlanRepository, settingsRepository, progressDao);
  }
}
