/*
 * Provides RetentionEnforcer instances to Dagger, built from a SpeakingDao and the
 * UserSettingsRepository. create() only stores the two providers, and each get() resolves both and
 * passes them through newInstance() to the constructor. RecordingRetentionWorker_Factory takes a
 * provider of this same type, and that provider's scoping decides whether workers share an
 * enforcer.
 */
package ch.fenrino.app.work;

import ch.fenrino.core.database.dao.SpeakingDao;
import ch.fenrino.core.datastore.UserSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RetentionEnforcer_Factory implements Factory<RetentionEnforcer> {
  private final Provider<SpeakingDao> speakingDaoProvider;

  private final Provider<UserSettingsRepository> settingsRepositoryProvider;

  public RetentionEnforcer_Factory(Provider<SpeakingDao> speakingDaoProvider,
      Provider<UserSettingsRepository> settingsRepositoryProvider) {
    this.speakingDaoProvider = speakingDaoProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public RetentionEnforcer get() {
    // Dependencies resolve in constructor order, DAO first, so a DAO provider that throws stops
    // the settings provider from being read.
    return newInstance(speakingDaoProvider.get(), settingsRepositoryProvider.get());
  }

  public static RetentionEnforcer_Factory create(Provider<SpeakingDao> speakingDaoProvider,
      Provider<UserSettingsRepository> settingsRepositoryProvider) {
    return new RetentionEnforcer_Factory(speakingDaoProvider, settingsRepositoryProvider);
  }

  public static RetentionEnforcer newInstance(SpeakingDao speakingDao,
      UserSettingsRepository settingsRepository) {
    return new RetentionEnforcer(speakingDao, settingsRepository);
  }
}
