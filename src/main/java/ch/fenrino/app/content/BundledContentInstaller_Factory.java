/*
 * Builds a BundledContentInstaller for Dagger from a Context, a ContentDao and a ContentImporter,
 * each fetched from its own provider. get() resolves all three providers again on each call, so
 * whether installers share those objects depends on how the providers are scoped.
 */
package ch.fenrino.app.content;

import android.content.Context;

import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.importer.ContentImporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BundledContentInstaller_Factory implements Factory<BundledContentInstaller> {
  private final Provider<Context> contextProvider;

  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<ContentImporter> importerProvider;

  public BundledContentInstaller_Factory(Provider<Context> contextProvider,
      Provider<ContentDao> contentDaoProvider, Provider<ContentImporter> importerProvider) {
    this.contextProvider = contextProvider;
    this.contentDaoProvider = contentDaoProvider;
    this.importerProvider = importerProvider;
  }

  @Override
  public BundledContentInstaller get() {
    // The providers are read in the constructor's parameter order, and each call yields a fresh
    // installer.
    return newInstance(contextProvider.get(), contentDaoProvider.get(), importerProvider.get());
  }

  public static BundledContentInstaller_Factory create(Provider<Context> contextProvider,
      Provider<ContentDao> contentDaoProvider, Provider<ContentImporter> importerProvider) {
    return new BundledContentInstaller_Factory(contextProvider, contentDaoProvider, importerProvider);
  }

  /**
   * Callers that already hold the three dependencies can use this static path and bypass the
   * providers.
   */
  public static BundledContentInstaller newInstance(Context context, ContentDao contentDao,
      ContentImporter importer) {
    return new BundledContentInstaller(context, contentDao, importer);
  }
}
