/*
 * Hands out the DailyPlanDao that AppModule.dailyPlanDao takes from the FenrinoDatabase. Every
 * get() call reads the database provider again, and the factory holds no DAO of its own.
 */
package ch.fenrino.app.di;

import ch.fenrino.core.database.FenrinoDatabase;
import ch.fenrino.core.database.dao.DailyPlanDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_DailyPlanDaoFactory implements Factory<DailyPlanDao> {
  private final Provider<FenrinoDatabase> dbProvider;

  public AppModule_DailyPlanDaoFactory(Provider<FenrinoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DailyPlanDao get() {
    return dailyPlanDao(dbProvider.get());
  }

  public static AppModule_DailyPlanDaoFactory create(Provider<FenrinoDatabase> dbProvider) {
    return new AppModule_DailyPlanDaoFactory(dbProvider);
  }

  public static DailyPlanDao dailyPlanDao(FenrinoDatabase db) {
    // The result is checked for null, so a null DAO throws a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.dailyPlanDao(db));
  }
}
