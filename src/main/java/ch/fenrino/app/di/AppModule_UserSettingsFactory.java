/*
 * Provides the UserSettingsRepository that AppModule.userSettings builds from a Context. Each
 * get() call fetches the Context from its provider and delegates, so any single shared repository
 * must come from scoping outside this factory.
 */
package ch.fenrino.app.di;

import android.content.Context;

import ch.fenrino.core.datastore.UserSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_UserSettingsFactory implements Factory<UserSettingsRepository> {
  private final Provider<Context> contextProvider;

  public AppModule_UserSettingsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserSettingsRepository get() {
    return userSettings(contextProvider.get());
  }

  public static AppModule_UserSettingsFactory create(Provider<Context> contextProvider) {
    return new AppModule_UserSettingsFactory(contextProvider);
  }

  public static UserSettingsRepository userSettings(Context context) {
    // A null repository from the module triggers a NullPointerException here instead of surfacing
    // at a later settings read.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.userSettings(context));
  }
}
