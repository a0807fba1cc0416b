/*
 * Builds ExerciseHostViewModel instances for Dagger from eight providers: a saved-state handle,
 * the content and progress DAOs, the daily plan repository, the review scheduler, an audio URI
 * resolver, user settings and the lesson audio player. All providers are captured at construction
 * and resolved only in get(), so each call resolves all eight and constructs a new view model.
 * newInstance accepts values that are already resolved, for callers that bypass the providers.
 */
package ch.fenrino.feature.exercise;

import androidx.lifecycle.SavedStateHandle;

import ch.fenrino.core.audio.AudioUriResolver;
import ch.fenrino.core.audio.LessonAudioPlayer;
import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.dao.ProgressDao;
import ch.fenrino.core.datastore.UserSettingsRepository;
import ch.fenrino.domain.learning.srs.ReviewScheduler;
import ch.fenrino.feature.exercise.plan.DailyPlanRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExerciseHostViewModel_Factory implements Factory<ExerciseHostViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<ProgressDao> progressDaoProvider;

  private final Provider<DailyPlanRepository> dailyPlanRepositoryProvider;

  private final Provider<ReviewScheduler> schedulerProvider;

  private final Provider<AudioUriResolver> audioUriResolverProvider;

  private final Provider<UserSettingsRepository> settingsRepositoryProvider;

  private final Provider<LessonAudioPlayer> audioPlayerProvider;

  public ExerciseHostViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ContentDao> contentDaoProvider, Provider<ProgressDao> progressDaoProvider,
      Provider<DailyPlanRepository> dailyPlanRepositoryProvider,
      Provider<ReviewScheduler> schedulerProvider,
      Provider<AudioUriResolver> audioUriResolverProvider,
      Provider<UserSettingsRepository> settingsRepositoryProvider,
      Provider<LessonAudioPlayer> audioPlayerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contentDaoProvider = contentDaoProvider;
    this.progressDaoProvider = progressDaoProvider;
    this.dailyPlanRepositoryProvider = dailyPlanRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this.audioUriResolverProvider = audioUriResolverProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public ExerciseHostViewModel get() {
    // Java evaluates these arguments left to right, so the providers run in this order. If any of
    // them throws, the constructor is never reached, and the dependencies already resolved are
    // simply discarded.
    return newInstance(savedStateHandleProvider.get(), contentDaoProvider.get(), progressDaoProvider.get(), dailyPlanRepositoryProvider.get(), schedulerProvider.get(), audioUriResolverProvider.get(), settingsRepositoryProvider.get(), audioPlayerProvider.get());
  }

  /**
   * create() does the same as calling the constructor directly. Its eight parameters must stay in
   * the same order as the fields and the constructor, because each slot is matched by position.
   */
  public static ExerciseHostViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ContentDao> contentDaoProvider,
      Provider<ProgressDao> progressDaoProvider,
      Provider<DailyPlanRepository> dailyPlanRepositoryProvider,
      Provider<ReviewScheduler> schedulerProvider,
      Provider<AudioUriResolver> audioUriResolverProvider,
      Provider<UserSettingsRepository> settingsRepositoryProvider,
      Provider<LessonAudioPlayer> audioPlayerProvider) {
    return new ExerciseHostViewModel_Factory(savedStateHandleProvider, contentDaoProvider, progressDaoProvider, dailyPlanRepositoryProvider, schedulerProvider, audioUriResolverProvider, settingsRepositoryProvider, audioPlayerProvider);
  }

  public static ExerciseHostViewModel newInstance(SavedStateHandle savedStateHandle,
      ContentDao contentDao, ProgressDao progressDao,
      DailyPlanRepository dailyPlanRepository, ReviewScheduler scheduler,
      AudioUriResolver audioUriResolver, UserSettingsRepository settingsRepository,
      LessonAudioPlayer audioPlayer) {
    // Both get() and newInstance end in this single constructor call. Adding, removing or
    // reordering a dependency therefore means updating the fields, the factory constructor,
    // create(), the argument list in get() and this call together.
    return new ExerciseHostViewModel(savedStateHandle, contentDao, progressDao, dailyPlanRepository, scheduler, audioUriResolver, settingsRepository, audioPlayer);
  }
}
