package ch.fenrino.feature.profile

/** Manual check for app updates. */
public fun interface AppUpdateCheck {
    /** Returns true when an update is found. */
    public suspend fun checkNow(): Boolean
}
