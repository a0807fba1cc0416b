package ch.fenrino.core.datastore

/** Small scalar app settings. */
data class UserSettings(
    val interfaceLanguage: String = "ru",
    val dailyMinutes: Int = 10,
    val defaultAudioSpeed: Float = 1.0f,
    val onboardingCompleted: Boolean = false,
    /** Minutes since midnight for the daily reminder, or null. */
    val reminderMinutesOfDay: Int? = null,
    val recordingRetention: RecordingRetention = RecordingRetention.FOREVER,
    /** The German variant, as a language tag. */
    val germanVariant: String = "de",
)
