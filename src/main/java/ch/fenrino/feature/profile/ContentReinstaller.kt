/*
 * Fun interface for a single suspending reinstall action, so a lambda can implement it.
 */
package ch.fenrino.feature.profile

public fun interface ContentReinstaller {
    public suspend fun reinstall()
}
