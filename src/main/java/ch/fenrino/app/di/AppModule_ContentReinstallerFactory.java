/*
 * Exposes a BundledContentInstaller under the ContentReinstaller type by passing it to
 * AppModule.contentReinstaller. The installer comes from its provider on each get() call, so one
 * reinstaller per call is produced unless scoping above this factory reuses it.
 */
package ch.fenrino.app.di;

import ch.fenrino.app.content.BundledContentInstaller;
import ch.fenrino.feature.profile.ContentReinstaller;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ContentReinstallerFactory implements Factory<ContentReinstaller> {
  private final Provider<BundledContentInstaller> installerProvider;

  public AppModule_ContentReinstallerFactory(
      Provider<BundledContentInstaller> installerProvider) {
    this.installerProvider = installerProvider;
  }

  @Override
  public ContentReinstaller get() {
    // Resolving the installer here also resolves that installer's own Context, DAO and importer
    // dependencies.
    return contentReinstaller(installerProvider.get());
  }

  public static AppModule_ContentReinstallerFactory create(
      Provider<BundledContentInstaller> installerProvider) {
    return new AppModule_ContentReinstallerFactory(installerProvider);
  }

  public static ContentReinstaller contentReinstaller(BundledContentInstaller installer) {
    // A null ContentReinstaller from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.contentReinstaller(installer));
  }
}
