/*
 * Room table row describing one installed content package, with a JSON title and an install time
 * in milliseconds.
 */
package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room stores titleJson as an opaque string, and examProfileId is nullable, so a package need not
 * have one.
 */
@Entity(tableName = "content_package")
data class ContentPackageEntity(
    @PrimaryKey val id: String,
    val kind: String,
    val version: Int,
    val languageTarget: String,
    val languageInterface: String,
    val cefrLevel: String,
    val examProfileId: String?,
    val titleJson: String,
    val installedAtMillis: Long,
    val active: Boolean,
)
