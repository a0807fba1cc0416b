package ch.fenrino.app.di;

import android.content.Context;

import ch.fenrino.core.database.FenrinoDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the FenrinoDatabase from a Context. This factory holds no database, so any reuse
 * across calls depends on AppModule.
 */
public final class AppModule_DatabaseFactory implements Factory<FenrinoDatabase> {
  private final Provider<Context> contextProvider;

  public AppModule_DatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FenrinoDatabase get() {
    return database(contextProvider.get());
  }

  public static AppModule_DatabaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_DatabaseFactory(contextProvider);
  }

  public static FenrinoDatabase database(Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.database(context));
  }
}
