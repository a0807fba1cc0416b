/*
 * Builds a SpeakingViewModel for Dagger from eight dependencies: the saved state, an Android
 * Context, the content, progress and speaking DAOs, an audio URI resolver, a voice recorder and a
 * lesson audio player. The constructor only stores one provider per dependency. get() draws one
 * value from each, in the order the view model's constructor expects, and passes them to
 * newInstance. The static create and newInstance methods build the factory or the view model
 * without calling get().
 */
package ch.fenrino.feature.speaking;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import ch.fenrino.core.audio.AudioUriResolver;
import ch.fenrino.core.audio.LessonAudioPlayer;
import ch.fenrino.core.audio.VoiceRecorder;
import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.dao.ProgressDao;
import ch.fenrino.core.database.dao.SpeakingDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpeakingViewModel_Factory implements Factory<SpeakingViewModel> {
  /**
   * Stored as a provider, not a value, because under Hilt's view model support the handle belongs
   * to the particular view model being created. It is therefore fetched fresh on each get().
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<ProgressDao> progressDaoProvider;

  private final Provider<SpeakingDao> speakingDaoProvider;

  private final Provider<AudioUriResolver> audioUriResolverProvider;

  private final Provider<VoiceRecorder> recorderProvider;

  private final Provider<LessonAudioPlayer> audioPlayerProvider;

  public SpeakingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<ContentDao> contentDaoProvider,
      Provider<ProgressDao> progressDaoProvider, Provider<SpeakingDao> speakingDaoProvider,
      Provider<AudioUriResolver> audioUriResolverProvider, Provider<VoiceRecorder> recorderProvider,
      Provider<LessonAudioPlayer> audioPlayerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.contentDaoProvider = contentDaoProvider;
    this.progressDaoProvider = progressDaoProvider;
    this.speakingDaoProvider = speakingDaoProvider;
    this.audioUriResolverProvider = audioUriResolverProvider;
    this.recorderProvider = recorderProvider;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public SpeakingViewModel get() {
    // Every call asks all eight providers anew, so each SpeakingViewModel gets its own
    // SavedStateHandle. The Context, DAOs, recorder and player are fresh or shared as the bindings
    // behind their providers decide.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), contentDaoProvider.get(), progressDaoProvider.get(), speakingDaoProvider.get(), audioUriResolverProvider.get(), recorderProvider.get(), audioPlayerProvider.get());
  }

  public static SpeakingViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<ContentDao> contentDaoProvider,
      Provider<ProgressDao> progressDaoProvider, Provider<SpeakingDao> speakingDaoProvider,
      Provider<AudioUriResolver> audioUriResolverProvider, Provider<VoiceRecorder> recorderProvider,
      Provider<LessonAudioPlayer> audioPlayerProvider) {
    return new SpeakingViewModel_Factory(savedStateHandleProvider, contextProvider, contentDaoProvider, progressDaoProvider, speakingDaoProvider, audioUriResolverProvider, recorderProvider, audioPlayerProvider);
  }

  public static SpeakingViewModel newInstance(SavedStateHandle savedStateHandle, Context context,
      ContentDao contentDao, ProgressDao progressDao, SpeakingDao speakingDao,
      AudioUriResolver audioUriResolver, VoiceRecorder recorder, LessonAudioPlayer audioPlayer) {
    // The arguments pass through unchanged and in the same order. Any change to
    // SpeakingViewModel's constructor must be mirrored here, in get(), in create() and in the
    // constructor above.
    return new SpeakingViewModel(savedStateHandle, context, contentDao, progressDao, speakingDao, audioUriResolver, recorder, audioPlayer);
  }
}
