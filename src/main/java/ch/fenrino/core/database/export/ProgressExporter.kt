package ch.fenrino.core.database.export

import android.database.Cursor

import ch.fenrino.core.database.FenrinoDatabase

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Exports the **user's progress** tables as a single versioned JSON document.
 *
 * Rows are dumped generically from SQLite, so a new progress column needs no change here.
 */
class ProgressExporter(private val database: FenrinoDatabase) {

    /** Serializes the current progress state to a pretty-printed JSON string. */
    fun export(appVersionName: String, exportedAtMillis: Long): String {
        val db = database.openHelper.readableDatabase
        val root = buildJsonObject {
            put("format", FORMAT)
            // SQLite's user_version, which Room sets to its schema version, tells a reader which
            // column layout the tables follow.
            put("schemaVersion", db.version)
            put("appVersion", appVersionName)
            put("exportedAtMillis", exportedAtMillis)
            putJsonObject("tables") {
                for (table in PROGRESS_TABLES) {
                    // Table names come only from PROGRESS_TABLES; backticks quote them as
                    // identifiers.
                    db.query("SELECT * FROM `$table`").use { cursor ->
                        put(table, cursor.dump())
                    }
                }
            }
        }
        return Json { prettyPrint = true }.encodeToString(JsonObject.serializer(), root)
    }

    /** Dumps every row of a cursor as a JSON array, one object per row, keyed by column name. */
    private fun Cursor.dump(): JsonArray = buildJsonArray {
        // moveToNext starts before the first row, so every row is read; an empty table exports as
        // an empty array.
        while (moveToNext()) {
            add(buildJsonObject {
                for (i in 0 until columnCount) {
                    val name = getColumnName(i)
                    when (getType(i)) {
                        Cursor.FIELD_TYPE_NULL -> put(name, JsonNull)
                        // INTEGER columns are read as Long so 64-bit values, such as millisecond
                        // timestamps, keep their full range; Room-stored booleans come out as 0 or
                        // 1.
                        Cursor.FIELD_TYPE_INTEGER -> put(name, getLong(i))
                        Cursor.FIELD_TYPE_FLOAT -> put(name, getDouble(i))
                        else -> put(name, getString(i)) // TEXT and any other type read as a string
                    }
                }
            })
        }
    }

    companion object {
        const val FORMAT = "fenrino-progress"

        /** The user-progress tables. */
        val PROGRESS_TABLES = listOf(
            "user_profile",
            "review_state",
            "user_attempt",
            "error_record",
            "daily_plan",
            "mastery_state",
            "placement_result",
            "speaking_recording",
            "mock_exam_attempt",
        )
    }
}
