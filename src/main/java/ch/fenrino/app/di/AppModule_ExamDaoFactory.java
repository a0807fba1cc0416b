/*
 * Supplies the ExamDao taken from the FenrinoDatabase by AppModule.examDao. The database is
 * requested from its provider on every get() call, and this factory keeps nothing between calls.
 */
package ch.fenrino.app.di;

import ch.fenrino.core.database.FenrinoDatabase;
import ch.fenrino.core.database.dao.ExamDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ExamDaoFactory implements Factory<ExamDao> {
  private final Provider<FenrinoDatabase> dbProvider;

  public AppModule_ExamDaoFactory(Provider<FenrinoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ExamDao get() {
    return examDao(dbProvider.get());
  }

  public static AppModule_ExamDaoFactory create(Provider<FenrinoDatabase> dbProvider) {
    return new AppModule_ExamDaoFactory(dbProvider);
  }

  public static ExamDao examDao(FenrinoDatabase db) {
    // Throws a NullPointerException straight away if the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.examDao(db));
  }
}
