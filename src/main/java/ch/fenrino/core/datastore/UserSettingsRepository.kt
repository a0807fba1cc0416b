/*
 * Persists user settings in one Preferences DataStore and exposes them as a flow of UserSettings.
 * Each setter checks its argument, then writes a single key through edit. Every write makes the
 * settings flow emit a fresh snapshot, with defaults filled in for absent keys. Some values are
 * stored in encoded form: -1 for a disabled reminder, and an enum name for retention.
 */
package ch.fenrino.core.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's one settings store, the file `settings.preferences_pb`. */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * User-facing settings. Plain (non-secret) values stored in
 * DataStore Preferences.
 */
class UserSettingsRepository(private val context: Context) {

    // These key names are what is stored on disk; renaming one leaves old values unread, so they
    // come back as defaults.
    private companion object {
        val KEY_INTERFACE_LANGUAGE = stringPreferencesKey("interface_language")
        val KEY_DAILY_MINUTES = intPreferencesKey("daily_minutes")
        val KEY_AUDIO_SPEED = floatPreferencesKey("default_audio_speed")
        val KEY_ONBOARDING_DONE = booleanPreferencesKey("onboarding_completed")
        /**
         * The settings flow turns any negative stored value back into null.
         */
        val KEY_REMINDER_MINUTES = intPreferencesKey("reminder_minutes_of_day") // -1 = off
        /**
         * Stores the enum's name; a stored name that matches no current entry reads back as
         * FOREVER.
         */
        val KEY_RECORDING_RETENTION = stringPreferencesKey("recording_retention")
        val KEY_GERMAN_VARIANT = stringPreferencesKey("german_variant") // "de" | "ch"
    }

    // Rebuilds UserSettings from each snapshot; with no keys set, it yields language "ru", 10
    // minutes, speed 1.0f and variant "de".
    val settings: Flow<UserSettings> = context.dataStore.data.map { prefs ->
        UserSettings(
            interfaceLanguage = prefs[KEY_INTERFACE_LANGUAGE] ?: "ru",
            dailyMinutes = prefs[KEY_DAILY_MINUTES] ?: 10,
            defaultAudioSpeed = prefs[KEY_AUDIO_SPEED] ?: 1.0f,
            onboardingCompleted = prefs[KEY_ONBOARDING_DONE] ?: false,
            reminderMinutesOfDay = prefs[KEY_REMINDER_MINUTES]?.takeIf { it >= 0 },
            recordingRetention = prefs[KEY_RECORDING_RETENTION]
                ?.let { name -> RecordingRetention.entries.firstOrNull { it.name == name } }
                ?: RecordingRetention.FOREVER,
            // Defaults to the "de" variant.
            germanVariant = prefs[KEY_GERMAN_VARIANT] ?: "de",
        )
    }

    suspend fun setDailyMinutes(minutes: Int) {
        // Throws IllegalArgumentException before writing; 5 and 120 pass, 4 and 121 do not.
        require(minutes in 5..120)
        context.dataStore.edit { it[KEY_DAILY_MINUTES] = minutes }
    }

    suspend fun setDefaultAudioSpeed(speed: Float) {
        // The range is closed at both ends, so 0.5f and 1.5f are accepted.
        require(speed in 0.5f..1.5f)
        context.dataStore.edit { it[KEY_AUDIO_SPEED] = speed }
    }

    suspend fun setOnboardingCompleted() {
        context.dataStore.edit { it[KEY_ONBOARDING_DONE] = true }
    }

    /** Minute of day (0..1439) for the daily reminder, or null to disable it. */
    suspend fun setReminderMinutesOfDay(minutesOfDay: Int?) {
        require(minutesOfDay == null || minutesOfDay in 0 until 1440)
        // Null cannot be stored, so it is written as -1; for example, 480 means 08:00 and 1439
        // means 23:59.
        context.dataStore.edit { it[KEY_REMINDER_MINUTES] = minutesOfDay ?: -1 }
    }

    suspend fun setRecordingRetention(retention: RecordingRetention) {
        context.dataStore.edit { it[KEY_RECORDING_RETENTION] = retention.name }
    }

    suspend fun setGermanVariant(variant: String) {
        // Reading applies no such check; the flow returns whatever string is stored.
        require(variant in setOf("de", "ch"))
        context.dataStore.edit { it[KEY_GERMAN_VARIANT] = variant }
    }

    suspend fun clear() {
        // Removes every key, including the onboarding flag, so the flow falls back to all
        // defaults.
        context.dataStore.edit { it.clear() }
    }
}
