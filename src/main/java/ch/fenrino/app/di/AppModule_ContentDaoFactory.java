/*
 * Obtains the ContentDao from the FenrinoDatabase through AppModule.contentDao. get() asks the
 * database provider on every call, so whether DAOs share one database rests with that provider.
 */
package ch.fenrino.app.di;

import ch.fenrino.core.database.FenrinoDatabase;
import ch.fenrino.core.database.dao.ContentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ContentDaoFactory implements Factory<ContentDao> {
  private final Provider<FenrinoDatabase> dbProvider;

  public AppModule_ContentDaoFactory(Provider<FenrinoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ContentDao get() {
    return contentDao(dbProvider.get());
  }

  public static AppModule_ContentDaoFactory create(Provider<FenrinoDatabase> dbProvider) {
    return new AppModule_ContentDaoFactory(dbProvider);
  }

  public static ContentDao contentDao(FenrinoDatabase db) {
    // Throws a NullPointerException at once if the module returns a null DAO.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.contentDao(db));
  }
}
