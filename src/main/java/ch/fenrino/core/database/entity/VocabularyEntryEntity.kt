package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A curated `vocabulary_entry` row. Nested translation and collocation data travel as JSON blobs;
 * the audio fields hold audio IDs.
 */
@Entity(tableName = "vocabulary_entry", indices = [Index("lemma")])
data class VocabularyEntryEntity(
    @PrimaryKey val itemId: String,
    val lemma: String,
    val pos: String,
    val translationsJson: String,
    val ipa: String?,
    val chVariant: String?,
    val exampleDe: String?,
    val exampleTranslationsJson: String,
    val collocationsJson: String,
    val audioWordId: String?,
    val audioWithArticleId: String?,
    val audioExampleId: String?,
)
