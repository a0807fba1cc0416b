/*
 * Builds ErrorNotebookViewModel instances for Dagger from a ProgressDao provider and a ContentDao
 * provider. Each get() pulls one value from each provider and hands both to newInstance(), which
 * calls the view model constructor. The static create() wraps providers into a factory, and
 * newInstance() serves callers that already hold the DAOs.
 */
package ch.fenrino.feature.progress;

import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.dao.ProgressDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorNotebookViewModel_Factory implements Factory<ErrorNotebookViewModel> {
  private final Provider<ProgressDao> progressDaoProvider;

  private final Provider<ContentDao> contentDaoProvider;

  public ErrorNotebookViewModel_Factory(Provider<ProgressDao> progressDaoProvider,
      Provider<ContentDao> contentDaoProvider) {
    this.progressDaoProvider = progressDaoProvider;
    this.contentDaoProvider = contentDaoProvider;
  }

  @Override
  public ErrorNotebookViewModel get() {
    // The providers are queried again on every call, so whether two view models share a DAO
    // depends on how each DAO binding is scoped.
    return newInstance(progressDaoProvider.get(), contentDaoProvider.get());
  }

  public static ErrorNotebookViewModel_Factory create(
      Provider<ProgressDao> progressDaoProvider, Provider<ContentDao> contentDaoProvider) {
    return new ErrorNotebookViewModel_Factory(progressDaoProvider, contentDaoProvider);
  }

  public static ErrorNotebookViewModel newInstance(ProgressDao progressDao,
      ContentDao contentDao) {
    return new ErrorNotebookViewModel(progressDao, contentDao);
  }
}
