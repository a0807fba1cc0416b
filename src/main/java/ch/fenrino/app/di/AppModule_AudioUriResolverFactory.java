/*
 * Produces an AudioUriResolver from a Context through AppModule.audioUriResolver. The Context is
 * fetched from its provider on every get() call, and the factory itself caches nothing.
 */
package ch.fenrino.app.di;

import android.content.Context;

import ch.fenrino.core.audio.AudioUriResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_AudioUriResolverFactory implements Factory<AudioUriResolver> {
  private final Provider<Context> contextProvider;

  public AppModule_AudioUriResolverFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioUriResolver get() {
    return audioUriResolver(contextProvider.get());
  }

  public static AppModule_AudioUriResolverFactory create(Provider<Context> contextProvider) {
    return new AppModule_AudioUriResolverFactory(contextProvider);
  }

  public static AudioUriResolver audioUriResolver(Context context) {
    // A null result from the module method raises a NullPointerException here instead of being
    // handed to whoever injects the resolver.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.audioUriResolver(context));
  }
}
