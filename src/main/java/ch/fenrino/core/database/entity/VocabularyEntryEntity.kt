package ch.fenrino.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A curated `vocabulary` row. Nested translation and collocation data travel as JSON blobs;
 * the audio fields hold audio IDs.
 */
@Entity(tableName = "vocabulary")
data class VocabularyEntryEntity(
    @PrimaryKey @ColumnInfo(name = "item_id") val itemId: String,
    val lemma: String,
    val pos: String,
    @ColumnInfo(name = "translations_json") val translationsJson: String,
    val ipa: String?,
    @ColumnInfo(name = "ch_variant") val chVariant: String?,
    @ColumnInfo(name = "example_de") val exampleDe: String?,
    @ColumnInfo(name = "example_translations_json") val exampleTranslationsJson: String,
    @ColumnInfo(name = "collocations_json") val collocationsJson: String,
    @ColumnInfo(name = "audio_word_id") val audioWordId: String?,
    @ColumnInfo(name = "audio_with_article_id") val audioWithArticleId: String?,
    @ColumnInfo(name = "audio_example_id") val audioExampleId: String?,
)
