/*
 * Builds a PracticeHubViewModel for Dagger from a single ContentDao provider. get() asks the
 * provider for the DAO at call time and hands it to newInstance. create and newInstance are static
 * entry points that build the factory or the view model directly, without an instance.
 */
package ch.fenrino.feature.scenario;

import ch.fenrino.core.database.dao.ContentDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PracticeHubViewModel_Factory implements Factory<PracticeHubViewModel> {
  private final Provider<ContentDao> contentDaoProvider;

  public PracticeHubViewModel_Factory(Provider<ContentDao> contentDaoProvider) {
    this.contentDaoProvider = contentDaoProvider;
  }

  @Override
  public PracticeHubViewModel get() {
    return newInstance(contentDaoProvider.get());
  }

  public static PracticeHubViewModel_Factory create(Provider<ContentDao> contentDaoProvider) {
    return new PracticeHubViewModel_Factory(contentDaoProvider);
  }

  public static PracticeHubViewModel newInstance(ContentDao contentDao) {
    return new PracticeHubViewModel(contentDao);
  }
}
