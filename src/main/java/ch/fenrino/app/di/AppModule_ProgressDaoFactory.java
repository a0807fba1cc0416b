/*
 * Provides the ProgressDao that AppModule.progressDao extracts from the FenrinoDatabase. get()
 * pulls the database from its provider each time, so any reuse of one database across DAOs comes
 * from the provider.
 */
package ch.fenrino.app.di;

import ch.fenrino.core.database.FenrinoDatabase;
import ch.fenrino.core.database.dao.ProgressDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProgressDaoFactory implements Factory<ProgressDao> {
  private final Provider<FenrinoDatabase> dbProvider;

  public AppModule_ProgressDaoFactory(Provider<FenrinoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ProgressDao get() {
    return progressDao(dbProvider.get());
  }

  public static AppModule_ProgressDaoFactory create(Provider<FenrinoDatabase> dbProvider) {
    return new AppModule_ProgressDaoFactory(dbProvider);
  }

  public static ProgressDao progressDao(FenrinoDatabase db) {
    // A null DAO from the module is rejected here with a NullPointerException instead of reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.progressDao(db));
  }
}
