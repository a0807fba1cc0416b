/*
 * Dagger factory for PrivacyViewModel, which receives a Context, the FenrinoDatabase, a
 * ProgressExporter, a SpeakingDao, the user settings repository and a ContentReinstaller. get()
 * resolves all six providers in constructor order and passes the values to newInstance, which
 * calls the constructor. create() wraps the providers without resolving any, so nothing is looked
 * up until the first get().
 */
package ch.fenrino.feature.profile;

import android.content.Context;

import ch.fenrino.core.database.FenrinoDatabase;
import ch.fenrino.core.database.dao.SpeakingDao;
import ch.fenrino.core.database.export.ProgressExporter;
import ch.fenrino.core.datastore.UserSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyViewModel_Factory implements Factory<PrivacyViewModel> {
  /**
   * Resolved on every get(); which Context this yields depends on the binding in the component
   * that builds the factory.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FenrinoDatabase> databaseProvider;

  private final Provider<ProgressExporter> exporterProvider;

  private final Provider<SpeakingDao> speakingDaoProvider;

  private final Provider<UserSettingsRepository> settingsRepositoryProvider;

  private final Provider<ContentReinstaller> contentReinstallerProvider;

  public PrivacyViewModel_Factory(Provider<Context> contextProvider,
      Provider<FenrinoDatabase> databaseProvider, Provider<ProgressExporter> exporterProvider,
      Provider<SpeakingDao> speakingDaoProvider,
      Provider<UserSettingsRepository> settingsRepositoryProvider,
      Provider<ContentReinstaller> contentReinstallerProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.exporterProvider = exporterProvider;
    this.speakingDaoProvider = speakingDaoProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.contentReinstallerProvider = contentReinstallerProvider;
  }

  @Override
  public PrivacyViewModel get() {
    // Every provider is resolved before construction, so if any one of them fails the view model
    // is never built; nothing is cached between calls.
    return newInstance(contextProvider.get(), databaseProvider.get(), exporterProvider.get(), speakingDaoProvider.get(), settingsRepositoryProvider.get(), contentReinstallerProvider.get());
  }

  public static PrivacyViewModel_Factory create(Provider<Context> contextProvider,
      Provider<FenrinoDatabase> databaseProvider, Provider<ProgressExporter> exporterProvider,
      Provider<SpeakingDao> speakingDaoProvider,
      Provider<UserSettingsRepository> settingsRepositoryProvider,
      Provider<ContentReinstaller> contentReinstallerProvider) {
    return new PrivacyViewModel_Factory(contextProvider, databaseProvider, exporterProvider, speakingDaoProvider, settingsRepositoryProvider, contentReinstallerProvider);
  }

  /**
   * Argument order mirrors the PrivacyViewModel constructor, so adding a dependency there means
   * changing this signature, create, the fields and get together.
   */
  public static PrivacyViewModel newInstance(Context context, FenrinoDatabase database,
      ProgressExporter exporter, SpeakingDao speakingDao, UserSettingsRepository settingsRepository,
      ContentReinstaller contentReinstaller) {
    return new PrivacyViewModel(context, database, exporter, speakingDao, settingsRepository, contentReinstaller);
  }
}
