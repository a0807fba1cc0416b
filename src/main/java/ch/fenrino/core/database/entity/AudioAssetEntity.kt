/*
 * Room table row for one audio asset: its file path, length in milliseconds and text fields kept
 * as plain strings.
 */
package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The packageId index speeds queries that filter assets by package.
 */
@Entity(tableName = "audio_asset", indices = [Index("packageId")])
data class AudioAssetEntity(
    @PrimaryKey val id: String,
    val packageId: String,
    val filePath: String,
    val durationMs: Long,
    val transcriptDe: String,
    val speakerProfileJson: String,
)
