/*
 * Builds CourseMapViewModel instances for Dagger from two DAO providers. The providers are stored
 * when the factory is constructed and are resolved only inside get(), so each get() call asks both
 * providers again and returns a new view model. newInstance lets a caller that already holds both
 * DAOs skip the providers.
 */
package ch.fenrino.feature.course;

import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.dao.ProgressDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseMapViewModel_Factory implements Factory<CourseMapViewModel> {
  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<ProgressDao> progressDaoProvider;

  public CourseMapViewModel_Factory(Provider<ContentDao> contentDaoProvider,
      Provider<ProgressDao> progressDaoProvider) {
    this.contentDaoProvider = contentDaoProvider;
    this.progressDaoProvider = progressDaoProvider;
  }

  @Override
  public CourseMapViewModel get() {
    // Arguments go to the constructor by position, content DAO first and progress DAO second, so
    // reordering the view model's constructor means changing this line and newInstance together.
    return newInstance(contentDaoProvider.get(), progressDaoProvider.get());
  }

  public static CourseMapViewModel_Factory create(Provider<ContentDao> contentDaoProvider,
      Provider<ProgressDao> progressDaoProvider) {
    return new CourseMapViewModel_Factory(contentDaoProvider, progressDaoProvider);
  }

  public static CourseMapViewModel newInstance(ContentDao contentDao, ProgressDao progressDao) {
    return new CourseMapViewModel(contentDao, progressDao);
  }
}
