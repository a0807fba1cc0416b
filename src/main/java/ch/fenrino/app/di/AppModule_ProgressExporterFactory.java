/*
 * Builds a ProgressExporter over the FenrinoDatabase through AppModule.progressExporter. The
 * database is fetched from its provider on each get() call, so each call may produce a new
 * exporter unless scoping elsewhere reuses one.
 */
package ch.fenrino.app.di;

import ch.fenrino.core.database.FenrinoDatabase;
import ch.fenrino.core.database.export.ProgressExporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProgressExporterFactory implements Factory<ProgressExporter> {
  private final Provider<FenrinoDatabase> dbProvider;

  public AppModule_ProgressExporterFactory(Provider<FenrinoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ProgressExporter get() {
    return progressExporter(dbProvider.get());
  }

  public static AppModule_ProgressExporterFactory create(Provider<FenrinoDatabase> dbProvider) {
    return new AppModule_ProgressExporterFactory(dbProvider);
  }

  public static ProgressExporter progressExporter(FenrinoDatabase db) {
    // checkNotNullFromProvides throws a NullPointerException when the module hands back a null
    // exporter.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.progressExporter(db));
  }
}
