/*
 * Dagger factory for PlacementViewModel, which combines the content and progress DAOs with two
 * audio helpers, an AudioUriResolver and a LessonAudioPlayer. get() resolves the four providers in
 * constructor order and passes the values to newInstance, which builds the view model. create()
 * just stores the providers without resolving any of them.
 */
package ch.fenrino.feature.onboarding;

import ch.fenrino.core.audio.AudioUriResolver;
import ch.fenrino.core.audio.LessonAudioPlayer;
import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.dao.ProgressDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlacementViewModel_Factory implements Factory<PlacementViewModel> {
  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<ProgressDao> progressDaoProvider;

  private final Provider<AudioUriResolver> audioUriResolverProvider;

  private final Provider<LessonAudioPlayer> audioPlayerProvider;

  public PlacementViewModel_Factory(Provider<ContentDao> contentDaoProvider,
      Provider<ProgressDao> progressDaoProvider,
      Provider<AudioUriResolver> audioUriResolverProvider,
      Provider<LessonAudioPlayer> audioPlayerProvider) {
    this.contentDaoProvider = contentDaoProvider;
    this.progressDaoProvider = progressDaoProvider;
    this.audioUriResolverProvider = audioUriResolverProvider;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public PlacementViewModel get() {
    // Nothing is cached, so each call builds a separate view model with freshly resolved
    // dependencies.
    return newInstance(contentDaoProvider.get(), progressDaoProvider.get(), audioUriResolverProvider.get(), audioPlayerProvider.get());
  }

  public static PlacementViewModel_Factory create(Provider<ContentDao> contentDaoProvider,
      Provider<ProgressDao> progressDaoProvider,
      Provider<AudioUriResolver> audioUriResolverProvider,
      Provider<LessonAudioPlayer> audioPlayerProvider) {
    return new PlacementViewModel_Factory(contentDaoProvider, progressDaoProvider, audioUriResolverProvider, audioPlayerProvider);
  }

  /**
   * Static entry that skips the providers, letting a caller that already holds the four
   * dependencies build the view model; argument order must match the constructor.
   */
  public static PlacementViewModel newInstance(ContentDao contentDao, ProgressDao progressDao,
      AudioUriResolver audioUriResolver, LessonAudioPlayer audioPlayer) {
    return new PlacementViewModel(contentDao, progressDao, audioUriResolver, audioPlayer);
  }
}
