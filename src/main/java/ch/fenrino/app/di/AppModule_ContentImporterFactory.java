/*
 * Creates a ContentImporter bound to the FenrinoDatabase via AppModule.contentImporter. The
 * database is fetched anew from its provider each time get() runs, and no importer is kept between
 * calls.
 */
package ch.fenrino.app.di;

import ch.fenrino.core.database.FenrinoDatabase;
import ch.fenrino.core.database.importer.ContentImporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ContentImporterFactory implements Factory<ContentImporter> {
  private final Provider<FenrinoDatabase> dbProvider;

  public AppModule_ContentImporterFactory(Provider<FenrinoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ContentImporter get() {
    return contentImporter(dbProvider.get());
  }

  public static AppModule_ContentImporterFactory create(Provider<FenrinoDatabase> dbProvider) {
    return new AppModule_ContentImporterFactory(dbProvider);
  }

  public static ContentImporter contentImporter(FenrinoDatabase db) {
    // The null check turns a null importer from the module into an immediate NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.contentImporter(db));
  }
}
