package ch.fenrino.app.di;

import ch.fenrino.core.database.FenrinoDatabase;
import ch.fenrino.core.database.dao.SpeakingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SpeakingDao from the database. The database provider is queried on every get().
 */
public final class AppModule_SpeakingDaoFactory implements Factory<SpeakingDao> {
  private final Provider<FenrinoDatabase> dbProvider;

  public AppModule_SpeakingDaoFactory(Provider<FenrinoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SpeakingDao get() {
    return speakingDao(dbProvider.get());
  }

  public static AppModule_SpeakingDaoFactory create(Provider<FenrinoDatabase> dbProvider) {
    return new AppModule_SpeakingDaoFactory(dbProvider);
  }

  public static SpeakingDao speakingDao(FenrinoDatabase db) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.speakingDao(db));
  }
}
