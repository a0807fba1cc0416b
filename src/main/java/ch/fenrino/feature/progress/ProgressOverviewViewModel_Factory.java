/*
 * Builds ProgressOverviewViewModel instances for Dagger from a ProgressDao provider and a
 * DailyPlanDao provider. Each get() takes one value from each provider and passes them, in that
 * order, to newInstance(), which calls the view model constructor. The static create() wraps
 * providers into a factory, while newInstance() builds directly from DAOs already obtained.
 */
package ch.fenrino.feature.progress;

import ch.fenrino.core.database.dao.DailyPlanDao;
import ch.fenrino.core.database.dao.ProgressDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgressOverviewViewModel_Factory implements Factory<ProgressOverviewViewModel> {
  private final Provider<ProgressDao> progressDaoProvider;

  private final Provider<DailyPlanDao> dailyPlanDaoProvider;

  public ProgressOverviewViewModel_Factory(Provider<ProgressDao> progressDaoProvider,
      Provider<DailyPlanDao> dailyPlanDaoProvider) {
    this.progressDaoProvider = progressDaoProvider;
    this.dailyPlanDaoProvider = dailyPlanDaoProvider;
  }

  @Override
  public ProgressOverviewViewModel get() {
    // Both providers are queried anew per call, so sharing of DAOs across view models follows each
    // binding's scope.
    return newInstance(progressDaoProvider.get(), dailyPlanDaoProvider.get());
  }

  public static ProgressOverviewViewModel_Factory create(
      Provider<ProgressDao> progressDaoProvider, Provider<DailyPlanDao> dailyPlanDaoProvider) {
    return new ProgressOverviewViewModel_Factory(progressDaoProvider, dailyPlanDaoProvider);
  }

  public static ProgressOverviewViewModel newInstance(ProgressDao progressDao,
      DailyPlanDao dailyPlanDao) {
    return new ProgressOverviewViewModel(progressDao, dailyPlanDao);
  }
}
