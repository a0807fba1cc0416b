package ch.fenrino.feature.profile

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.fenrino.core.database.FenrinoDatabase
import ch.fenrino.core.database.dao.SpeakingDao
import ch.fenrino.core.database.export.ProgressExporter
import ch.fenrino.core.datastore.RecordingRetention
import ch.fenrino.core.datastore.UserSettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Privacy & data management: data export (JSON → share sheet), recording-retention policy
 * + delete-all, and wipe-everything (DB + files + settings, then re-seed the catalog).
 */
@HiltViewModel
class PrivacyViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: FenrinoDatabase,
    private val exporter: ProgressExporter,
    private val speakingDao: SpeakingDao,
    private val settingsRepository: UserSettingsRepository,
    private val contentReinstaller: ContentReinstaller,
) : ViewModel() {

    /**
     * True while an export, delete-all or wipe is running.
     */
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy

    private val _recordingCount = MutableStateFlow(0)
    val recordingCount: StateFlow<Int> = _recordingCount

    /** The persisted retention policy. */
    val retention: Flow<RecordingRetention> =
        settingsRepository.settings.map { it.recordingRetention }

    init {
        // The count is read once here and is not refreshed later, apart from the reset to 0 after
        // delete-all.
        viewModelScope.launch { _recordingCount.value = speakingDao.count() }
    }

    fun setRetention(retention: RecordingRetention) {
        viewModelScope.launch { settingsRepository.setRecordingRetention(retention) }
    }

    /** Writes the export JSON to an app-cache file and hands back a FileProvider Uri to share. */
    fun exportData(versionName: String, onReady: (Uri) -> Unit) {
        viewModelScope.launch {
            _busy.value = true
            val uri = withContext(Dispatchers.IO) {
                val json = exporter.export(versionName, System.currentTimeMillis())
                val dir = File(context.cacheDir, "export").apply { mkdirs() }
                // A fixed file name means each export overwrites the last, so at most one export
                // file stays in the cache.
                val file = File(dir, "fenrino-export.json").apply { writeText(json) }
                // The authority and the cache "export" folder must match the app's FileProvider
                // declaration, or getUriForFile throws.
                FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
            }
            _busy.value = false
            onReady(uri)
        }
    }

    /** Deletes all recordings and their audio files. */
    fun deleteAllRecordings() {
        viewModelScope.launch {
            _busy.value = true
            withContext(Dispatchers.IO) {
                speakingDao.deleteAll()
                File(context.filesDir, "recordings").deleteRecursively()
            }
            // Set to 0 directly instead of re-counting, since every speaking row was just deleted.
            _recordingCount.value = 0
            _busy.value = false
        }
    }

    /** Wipes the database, all local files (recordings + content audio), and the settings
     *  — then re-seeds the catalog. */
    fun wipeEverything() {
        viewModelScope.launch {
            _busy.value = true
            withContext(Dispatchers.IO) {
                // Room's clearAllTables must not run on the main thread, so it sits inside the IO
                // block along with the file deletes.
                database.clearAllTables()
                File(context.filesDir, "recordings").deleteRecursively()
                File(context.filesDir, "content-audio").deleteRecursively()
                // Re-seed the curriculum now the tables are wiped.
                contentReinstaller.reinstall()
            }
            // Settings are cleared only after the tables, files and re-seeded catalog are done.
            settingsRepository.clear()
            _busy.value = false
        }
    }
}
