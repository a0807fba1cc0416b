/*
 * Builds the app's object graph with Hilt. One Room database, created with every migration in
 * Migrations.ALL, backs each DAO, the importer and the exporter. Providers marked @Singleton are
 * created once per process. The unscoped providers run again on each injection but still read from
 * that single database. The two feature:profile ports are anonymous objects that forward to
 * BundledContentInstaller and UpdateCoordinator.
 */
package ch.fenrino.app.di

import android.content.Context

import androidx.room.Room

import ch.fenrino.app.content.BundledContentInstaller
import ch.fenrino.app.update.UpdateCoordinator
import ch.fenrino.core.audio.AudioUriResolver
import ch.fenrino.core.audio.FileFirstAudioUriResolver
import ch.fenrino.core.audio.MediaVoiceRecorder
import ch.fenrino.core.audio.VoiceRecorder
import ch.fenrino.core.database.Migrations
import ch.fenrino.core.database.FenrinoDatabase
import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.dao.DailyPlanDao
import ch.fenrino.core.database.dao.ExamDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.database.dao.SpeakingDao
import ch.fenrino.core.database.export.ProgressExporter
import ch.fenrino.core.database.importer.ContentImporter
import ch.fenrino.core.datastore.UserSettingsRepository
import ch.fenrino.domain.learning.srs.ReviewScheduler
import ch.fenrino.feature.profile.AppUpdateCheck
import ch.fenrino.feature.profile.ContentReinstaller

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * Hilt bindings for the app: database and DAOs, content import, settings, scheduling, audio
 * and the ports used by `feature:profile`.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /** Room database `fenrino.db` with all migrations registered. */
    @Provides
    @Singleton
    fun database(@ApplicationContext context: Context): FenrinoDatabase =
        Room.databaseBuilder(context, FenrinoDatabase::class.java, FenrinoDatabase.NAME)
            .addMigrations(*Migrations.ALL)
            .build()

    /**
     * Unscoped, so Dagger does not cache the DAO; each injection asks the singleton database for
     * it.
     */
    @Provides
    fun contentDao(db: FenrinoDatabase): ContentDao = db.contentDao()

    @Provides
    fun progressDao(db: FenrinoDatabase): ProgressDao = db.progressDao()

    @Provides
    fun dailyPlanDao(db: FenrinoDatabase): DailyPlanDao = db.dailyPlanDao()

    /**
     * The clock is passed as a function reference, so the time is read whenever the importer calls
     * it, not fixed when this binding is built.
     */
    @Provides
    @Singleton
    fun contentImporter(db: FenrinoDatabase): ContentImporter =
        ContentImporter(db, clock = System::currentTimeMillis)

    /**
     * Takes the application context, which lives as long as this process-wide singleton.
     */
    @Provides
    @Singleton
    fun userSettings(@ApplicationContext context: Context): UserSettingsRepository =
        UserSettingsRepository(context)

    @Provides
    @Singleton
    fun reviewScheduler(): ReviewScheduler = ReviewScheduler()

    /** File-first audio resolver: prefers a locally extracted audio file. */
    @Provides
    @Singleton
    fun audioUriResolver(@ApplicationContext context: Context): AudioUriResolver =
        FileFirstAudioUriResolver(context)

    @Provides
    fun speakingDao(db: FenrinoDatabase): SpeakingDao = db.speakingDao()

    @Provides
    fun examDao(db: FenrinoDatabase): ExamDao = db.examDao()

    /**
     * Each injection gets a new exporter, but all of them share the one database.
     */
    @Provides
    fun progressExporter(db: FenrinoDatabase): ProgressExporter = ProgressExporter(db)

    /** Binds the `feature:profile` reinstall port to the bundled content installer. */
    @Provides
    fun contentReinstaller(installer: BundledContentInstaller): ContentReinstaller =
        object : ContentReinstaller {
            // Single broken packages are logged inside installBundled and never reach this caller,
            // while cancellation still propagates.
            override suspend fun reinstall() {
                // The returned list of package ids is dropped, because the port reports no result.
                installer.installBundled()
            }
        }

    /** Binds the `feature:profile` app-update port to the update coordinator. */
    @Provides
    fun appUpdateCheck(coordinator: UpdateCoordinator): AppUpdateCheck =
        object : AppUpdateCheck {
            // The coordinator's answer is passed through unchanged.
            override suspend fun checkNow(): Boolean = coordinator.check()
        }

    /**
     * Unscoped, so each injection site gets its own MediaVoiceRecorder instead of a shared one.
     */
    @Provides
    fun voiceRecorder(@ApplicationContext context: Context): VoiceRecorder =
        MediaVoiceRecorder(context)
}
