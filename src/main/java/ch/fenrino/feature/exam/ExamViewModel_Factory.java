/*
 * Builds ExamViewModel instances for Dagger from five providers: the content, progress and exam
 * DAOs, an audio URI resolver and a lesson audio player. The providers are kept from construction
 * and resolved only in get(), so every call asks each provider again and constructs a new view
 * model. The constructor and create() are interchangeable ways to build the factory, and
 * newInstance takes dependencies that are already resolved.
 */
package ch.fenrino.feature.exam;

import ch.fenrino.core.audio.AudioUriResolver;
import ch.fenrino.core.audio.LessonAudioPlayer;
import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.dao.ExamDao;
import ch.fenrino.core.database.dao.ProgressDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExamViewModel_Factory implements Factory<ExamViewModel> {
  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<ProgressDao> progressDaoProvider;

  private final Provider<ExamDao> examDaoProvider;

  private final Provider<AudioUriResolver> audioUriResolverProvider;

  private final Provider<LessonAudioPlayer> audioPlayerProvider;

  public ExamViewModel_Factory(Provider<ContentDao> contentDaoProvider,
      Provider<ProgressDao> progressDaoProvider, Provider<ExamDao> examDaoProvider,
      Provider<AudioUriResolver> audioUriResolverProvider,
      Provider<LessonAudioPlayer> audioPlayerProvider) {
    this.contentDaoProvider = contentDaoProvider;
    this.progressDaoProvider = progressDaoProvider;
    this.examDaoProvider = examDaoProvider;
    this.audioUriResolverProvider = audioUriResolverProvider;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public ExamViewModel get() {
    // The providers are resolved left to right before the constructor runs, so if any provider
    // throws, no view model is built. All five parameter types differ, so a wrong argument order
    // fails to compile rather than wiring the wrong dependency.
    return newInstance(contentDaoProvider.get(), progressDaoProvider.get(), examDaoProvider.get(), audioUriResolverProvider.get(), audioPlayerProvider.get());
  }

  public static ExamViewModel_Factory create(Provider<ContentDao> contentDaoProvider,
      Provider<ProgressDao> progressDaoProvider, Provider<ExamDao> examDaoProvider,
      Provider<AudioUriResolver> audioUriResolverProvider,
      Provider<LessonAudioPlayer> audioPlayerProvider) {
    return new ExamViewModel_Factory(contentDaoProvider, progressDaoProvider, examDaoProvider, audioUriResolverProvider, audioPlayerProvider);
  }

  /**
   * newInstance is the single place where ExamViewModel's constructor is called. A change to that
   * constructor's parameters must be mirrored in the fields, the factory constructor, create(),
   * get() and here.
   */
  public static ExamViewModel newInstance(ContentDao contentDao, ProgressDao progressDao,
      ExamDao examDao, AudioUriResolver audioUriResolver, LessonAudioPlayer audioPlayer) {
    return new ExamViewModel(contentDao, progressDao, examDao, audioUriResolver, audioPlayer);
  }
}
