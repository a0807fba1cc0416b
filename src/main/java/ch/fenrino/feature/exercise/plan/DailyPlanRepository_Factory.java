/*
 * Dagger factory for DailyPlanRepository that holds one provider per constructor dependency. Each
 * get() call asks all four providers for a value, in constructor order, and builds the repository
 * through newInstance. Whether the DAOs and scheduler are shared between repositories depends on
 * how those providers are scoped, not on this class. create() is the entry a generated component
 * uses, while newInstance lets a caller that already holds the dependencies skip the providers.
 */
package ch.fenrino.feature.exercise.plan;

import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.dao.DailyPlanDao;
import ch.fenrino.core.database.dao.ProgressDao;
import ch.fenrino.domain.learning.srs.ReviewScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DailyPlanRepository_Factory implements Factory<DailyPlanRepository> {
  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<ProgressDao> progressDaoProvider;

  private final Provider<DailyPlanDao> dailyPlanDaoProvider;

  private final Provider<ReviewScheduler> schedulerProvider;

  public DailyPlanRepository_Factory(Provider<ContentDao> contentDaoProvider,
      Provider<ProgressDao> progressDaoProvider, Provider<DailyPlanDao> dailyPlanDaoProvider,
      Provider<ReviewScheduler> schedulerProvider) {
    this.contentDaoProvider = contentDaoProvider;
    this.progressDaoProvider = progressDaoProvider;
    this.dailyPlanDaoProvider = dailyPlanDaoProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DailyPlanRepository get() {
    // Nothing is cached in this class, so two get() calls return two separate repository objects.
    return newInstance(contentDaoProvider.get(), progressDaoProvider.get(), dailyPlanDaoProvider.get(), schedulerProvider.get());
  }

  public static DailyPlanRepository_Factory create(Provider<ContentDao> contentDaoProvider,
      Provider<ProgressDao> progressDaoProvider, Provider<DailyPlanDao> dailyPlanDaoProvider,
      Provider<ReviewScheduler> schedulerProvider) {
    return new DailyPlanRepository_Factory(contentDaoProvider, progressDaoProvider, dailyPlanDaoProvider, schedulerProvider);
  }

  /**
   * Argument order must match the DailyPlanRepository constructor, so a change there also means
   * changing this signature, the fields, create and get.
   */
  public static DailyPlanRepository newInstance(ContentDao contentDao, ProgressDao progressDao,
      DailyPlanDao dailyPlanDao, ReviewScheduler scheduler) {
    return new DailyPlanRepository(contentDao, progressDao, dailyPlanDao, scheduler);
  }
}
