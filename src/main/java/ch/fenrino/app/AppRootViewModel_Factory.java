/*
 * Supplies AppRootViewModel to Dagger. The constructor or create() stores seven providers without
 * calling them. get() then pulls one value from each provider and passes them to newInstance(),
 * which calls the view model's constructor.
 */
package ch.fenrino.app;

import android.content.Context;

import ch.fenrino.app.content.BundledContentInstaller;
import ch.fenrino.app.update.ContentUpdater;
import ch.fenrino.app.update.UpdateCoordinator;
import ch.fenrino.app.work.BackgroundJobs;
import ch.fenrino.app.work.RetentionEnforcer;
import ch.fenrino.core.datastore.UserSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds AppRootViewModel from seven providers. Every get() call constructs a new instance, so this
 * class does no caching or reuse.
 */
public final class AppRootViewModel_Factory implements Factory<AppRootViewModel> {
  /**
   * Like the other six provider fields, this one is read on each get() call rather than once at
   * construction, so the binding behind each provider decides whether a value is shared or fresh.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UserSettingsRepository> settingsRepositoryProvider;

  private final Provider<ContentUpdater> contentUpdaterProvider;

  private final Provider<UpdateCoordinator> updateCoordinatorProvider;

  private final Provider<BackgroundJobs> backgroundJobsProvider;

  private final Provider<RetentionEnforcer> retentionEnforcerProvider;

  private final Provider<BundledContentInstaller> installerProvider;

  /**
   * No provider is called here, so a dependency that cannot be resolved only surfaces when get()
   * runs.
   */
  public AppRootViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserSettingsRepository> settingsRepositoryProvider,
      Provider<ContentUpdater> contentUpdaterProvider,
      Provider<UpdateCoordinator> updateCoordinatorProvider,
      Provider<BackgroundJobs> backgroundJobsProvider,
      Provider<RetentionEnforcer> retentionEnforcerProvider,
      Provider<BundledContentInstaller> installerProvider) {
    this.contextProvider = contextProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.contentUpdaterProvider = contentUpdaterProvider;
    this.updateCoordinatorProvider = updateCoordinatorProvider;
    this.backgroundJobsProvider = backgroundJobsProvider;
    this.retentionEnforcerProvider = retentionEnforcerProvider;
    this.installerProvider = installerProvider;
  }

  @Override
  public AppRootViewModel get() {
    // The argument order must match newInstance's parameters, which must match AppRootViewModel's
    // constructor. The providers are called left to right, so any side effects of resolving them
    // happen in that order.
    return newInstance(contextProvider.get(), settingsRepositoryProvider.get(), contentUpdaterProvider.get(), updateCoordinatorProvider.get(), backgroundJobsProvider.get(), retentionEnforcerProvider.get(), installerProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same seven providers; it adds no checks or
   * defaults.
   */
  public static AppRootViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserSettingsRepository> settingsRepositoryProvider,
      Provider<ContentUpdater> contentUpdaterProvider,
      Provider<UpdateCoordinator> updateCoordinatorProvider,
      Provider<BackgroundJobs> backgroundJobsProvider,
      Provider<RetentionEnforcer> retentionEnforcerProvider,
      Provider<BundledContentInstaller> installerProvider) {
    return new AppRootViewModel_Factory(contextProvider, settingsRepositoryProvider, contentUpdaterProvider, updateCoordinatorProvider, backgroundJobsProvider, retentionEnforcerProvider, installerProvider);
  }

  /**
   * Builds the view model from values that are already resolved, with no provider involved. This
   * is the one call site of the AppRootViewModel constructor in this class, so a change to that
   * constructor's signature needs matching edits here, in get(), in create() and in the fields.
   */
  public static AppRootViewModel newInstance(Context context,
      UserSettingsRepository settingsRepository, ContentUpdater contentUpdater,
      UpdateCoordinator updateCoordinator, BackgroundJobs backgroundJobs,
      RetentionEnforcer retentionEnforcer, BundledContentInstaller installer) {
    return new AppRootViewModel(context, settingsRepository, contentUpdater, updateCoordinator, backgroundJobs, retentionEnforcer, installer);
  }
}
