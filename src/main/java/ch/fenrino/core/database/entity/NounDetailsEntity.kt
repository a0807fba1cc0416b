package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * One row per content item, keyed by itemId; deleting the parent VocabularyEntryEntity row also
 * deletes its noun details through the cascade.
 */
@Entity(
    tableName = "noun_details",
    primaryKeys = ["itemId"],
    foreignKeys = [
        ForeignKey(
            entity = VocabularyEntryEntity::class,
            parentColumns = ["itemId"],
            childColumns = ["itemId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
)
data class NounDetailsEntity(
    val itemId: String,
    val gender: String,
    val defArticle: String,
    val indefArticle: String?,
    val plural: String?,
    val pluralArticle: String,
    val pluralNote: String?,
)
