/*
 * Creates a VoiceRecorder from a Context through AppModule.voiceRecorder. The Context is resolved
 * from its provider on every get() call, and the factory stores no recorder between calls.
 */
package ch.fenrino.app.di;

import android.content.Context;

import ch.fenrino.core.audio.VoiceRecorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_VoiceRecorderFactory implements Factory<VoiceRecorder> {
  private final Provider<Context> contextProvider;

  public AppModule_VoiceRecorderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VoiceRecorder get() {
    return voiceRecorder(contextProvider.get());
  }

  public static AppModule_VoiceRecorderFactory create(Provider<Context> contextProvider) {
    return new AppModule_VoiceRecorderFactory(contextProvider);
  }

  public static VoiceRecorder voiceRecorder(Context context) {
    // Rejects a null VoiceRecorder from the module with an immediate NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.voiceRecorder(context));
  }
}
