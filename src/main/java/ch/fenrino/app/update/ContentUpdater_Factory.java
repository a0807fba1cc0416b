/*
 * Builds ContentUpdater instances for Dagger from three providers: an Android Context, the
 * ContentDao and the ContentImporter. create() only stores the providers and resolves nothing, so
 * a failing dependency shows up at the first get(). Each get() reads all three providers again and
 * passes the results to newInstance(), which is a direct constructor call.
 */
package ch.fenrino.app.update;

import android.content.Context;

import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.importer.ContentImporter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ContentUpdater_Factory implements Factory<ContentUpdater> {
  // Which Context this supplies, application or otherwise, is decided by the binding that feeds
  // the provider, not by this class.
  private final Provider<Context> contextProvider;

  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<ContentImporter> importerProvider;

  public ContentUpdater_Factory(Provider<Context> contextProvider,
      Provider<ContentDao> contentDaoProvider, Provider<ContentImporter> importerProvider) {
    this.contextProvider = contextProvider;
    this.contentDaoProvider = contentDaoProvider;
    this.importerProvider = importerProvider;
  }

  @Override
  public ContentUpdater get() {
    return newInstance(contextProvider.get(), contentDaoProvider.get(), importerProvider.get());
  }

  public static ContentUpdater_Factory create(Provider<Context> contextProvider,
      Provider<ContentDao> contentDaoProvider, Provider<ContentImporter> importerProvider) {
    return new ContentUpdater_Factory(contextProvider, contentDaoProvider, importerProvider);
  }

  public static ContentUpdater newInstance(Context context, ContentDao contentDao,
      ContentImporter importer) {
    return new ContentUpdater(context, contentDao, importer);
  }
}
