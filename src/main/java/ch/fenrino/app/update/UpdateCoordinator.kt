package ch.fenrino.app.update

import android.content.Context
import ch.fenrino.app.BuildConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Hält den Update-Zustand. Der eigentliche Check ist [UpdateChecker].
 */
@Singleton
class UpdateCoordinator @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val _available = MutableStateFlow<UpdateChecker.Latest?>(null)
    val available: StateFlow<UpdateChecker.Latest?> = _available

    /** Prüft auf Updates und meldet, ob eines angeboten wird. */
    suspend fun check(): Boolean {
        // A null result from the checker means no update is offered.
        val latest = UpdateChecker.check(context, BuildConfig.VERSION_CODE)
        // A null result also clears any earlier offer.
        _available.value = latest
        return latest != null
    }

    /**
     * Hides the offer until the next check.
     */
    fun dismiss() {
        _available.value = null
    }
}
