/*
 * Supplies the app-wide Hilt binding for LessonAudioPlayer, building an ExoLessonAudioPlayer from
 * the application context.
 */
package ch.fenrino.feature.exercise.di

import android.content.Context
import ch.fenrino.core.audio.ExoLessonAudioPlayer
import ch.fenrino.core.audio.LessonAudioPlayer
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object ExerciseModule {

    /**
     * Being unscoped, this provider builds a new player for each injection request rather than
     * sharing one.
     */
    @Provides
    fun lessonAudioPlayer(@ApplicationContext context: Context): LessonAudioPlayer =
        ExoLessonAudioPlayer(context)
}
