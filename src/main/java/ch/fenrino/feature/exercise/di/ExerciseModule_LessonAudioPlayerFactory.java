/*
 * Dagger factory that supplies a LessonAudioPlayer: get() pulls a Context from the injected
 * provider and passes it to the static lessonAudioPlayer method, which delegates to the provider
 * method on the ExerciseModule singleton.
 */
package ch.fenrino.feature.exercise.di;

import android.content.Context;

import ch.fenrino.core.audio.LessonAudioPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExerciseModule_LessonAudioPlayerFactory implements Factory<LessonAudioPlayer> {
  private final Provider<Context> contextProvider;

  public ExerciseModule_LessonAudioPlayerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LessonAudioPlayer get() {
    return lessonAudioPlayer(contextProvider.get());
  }

  public static ExerciseModule_LessonAudioPlayerFactory create(
      Provider<Context> contextProvider) {
    return new ExerciseModule_LessonAudioPlayerFactory(contextProvider);
  }

  public static LessonAudioPlayer lessonAudioPlayer(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing player fails
    // at injection time instead of later inside a consumer.
    return Preconditions.checkNotNullFromProvides(ExerciseModule.INSTANCE.lessonAudioPlayer(context));
  }
}
