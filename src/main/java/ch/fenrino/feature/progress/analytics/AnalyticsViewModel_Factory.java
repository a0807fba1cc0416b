/*
 * Builds an AnalyticsViewModel for Dagger from four database access objects: the progress,
 * content, speaking and exam DAOs. The constructor only stores the four providers, and nothing is
 * fetched until get() runs. get() asks each provider once, in the order AnalyticsViewModel's
 * constructor takes them, and passes the results to newInstance. The static create and newInstance
 * methods build the factory or the view model directly, without going through get().
 */
package ch.fenrino.feature.progress.analytics;

import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.dao.ExamDao;
import ch.fenrino.core.database.dao.ProgressDao;
import ch.fenrino.core.database.dao.SpeakingDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsViewModel_Factory implements Factory<AnalyticsViewModel> {
  private final Provider<ProgressDao> progressDaoProvider;

  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<SpeakingDao> speakingDaoProvider;

  private final Provider<ExamDao> examDaoProvider;

  public AnalyticsViewModel_Factory(Provider<ProgressDao> progressDaoProvider,
      Provider<ContentDao> contentDaoProvider, Provider<SpeakingDao> speakingDaoProvider,
      Provider<ExamDao> examDaoProvider) {
    this.progressDaoProvider = progressDaoProvider;
    this.contentDaoProvider = contentDaoProvider;
    this.speakingDaoProvider = speakingDaoProvider;
    this.examDaoProvider = examDaoProvider;
  }

  @Override
  public AnalyticsViewModel get() {
    // Each call returns a new AnalyticsViewModel. The DAOs inside it are whatever the providers
    // return at that moment, fresh or shared as their own bindings decide.
    return newInstance(progressDaoProvider.get(), contentDaoProvider.get(), speakingDaoProvider.get(), examDaoProvider.get());
  }

  public static AnalyticsViewModel_Factory create(Provider<ProgressDao> progressDaoProvider,
      Provider<ContentDao> contentDaoProvider, Provider<SpeakingDao> speakingDaoProvider,
      Provider<ExamDao> examDaoProvider) {
    return new AnalyticsViewModel_Factory(progressDaoProvider, contentDaoProvider, speakingDaoProvider, examDaoProvider);
  }

  public static AnalyticsViewModel newInstance(ProgressDao progressDao, ContentDao contentDao,
      SpeakingDao speakingDao, ExamDao examDao) {
    return new AnalyticsViewModel(progressDao, contentDao, speakingDao, examDao);
  }
}
