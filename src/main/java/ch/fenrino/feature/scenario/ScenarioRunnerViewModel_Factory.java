/*
 * Builds a ScenarioRunnerViewModel for Dagger from five dependencies: its saved state, the content
 * and progress DAOs, an audio URI resolver and a lesson audio player. The constructor only keeps
 * the five providers. get() pulls one value from each, in the order of the view model's
 * constructor parameters, and passes them to newInstance. create and newInstance are static paths
 * that build the factory or the view model directly.
 */
package ch.fenrino.feature.scenario;

import androidx.lifecycle.SavedStateHandle;

import ch.fenrino.core.audio.AudioUriResolver;
import ch.fenrino.core.audio.LessonAudioPlayer;
import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.dao.ProgressDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScenarioRunnerViewModel_Factory implements Factory<ScenarioRunnerViewModel> {
  /**
   * Kept as a provider rather than a value, because under Hilt's view model support the
   * SavedStateHandle belongs to the particular view model being created. It must therefore be
   * fetched on each get().
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<ProgressDao> progressDaoProvider;

  private final Provider<AudioUriResolver> audioUriResolverProvider;

  private final Provider<LessonAudioPlayer> audioPlayerProvider;

  public ScenarioRunnerViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ContentDao> contentDaoProvider, Provider<ProgressDao> progressDaoProvider,
      Provider<AudioUriResolver> audioUriResolverProvider,
      Provider<LessonAudioPlayer> audioPlayerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contentDaoProvider = contentDaoProvider;
    this.progressDaoProvider = progressDaoProvider;
    this.audioUriResolverProvider = audioUriResolverProvider;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public ScenarioRunnerViewModel get() {
    // Every call asks all five providers anew. Each resulting view model gets its own saved state,
    // while the DAOs and audio objects are fresh or shared as their bindings decide.
    return newInstance(savedStateHandleProvider.get(), contentDaoProvider.get(), progressDaoProvider.get(), audioUriResolverProvider.get(), audioPlayerProvider.get());
  }

  public static ScenarioRunnerViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ContentDao> contentDaoProvider, Provider<ProgressDao> progressDaoProvider,
      Provider<AudioUriResolver> audioUriResolverProvider,
      Provider<LessonAudioPlayer> audioPlayerProvider) {
    return new ScenarioRunnerViewModel_Factory(savedStateHandleProvider, contentDaoProvider, progressDaoProvider, audioUriResolverProvider, audioPlayerProvider);
  }

  public static ScenarioRunnerViewModel newInstance(SavedStateHandle savedStateHandle,
      ContentDao contentDao, ProgressDao progressDao, AudioUriResolver audioUriResolver,
      LessonAudioPlayer audioPlayer) {
    return new ScenarioRunnerViewModel(savedStateHandle, contentDao, progressDao, audioUriResolver, audioPlayer);
  }
}
