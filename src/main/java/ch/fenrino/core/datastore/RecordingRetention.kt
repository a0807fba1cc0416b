/*
 * Three retention choices for recordings; UserSettings defaults to FOREVER.
 */
package ch.fenrino.core.datastore

enum class RecordingRetention { FOREVER, DAYS_90, SESSION }
