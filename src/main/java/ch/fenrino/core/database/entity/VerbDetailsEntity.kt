package ch.fenrino.core.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Verb-specific details of an item: conjugation forms, auxiliary, separable
 * prefix, required case and preposition. `reflexive` and `modal` are plain flags.
 */
@Entity(
    tableName = "verb_details",
    foreignKeys = [
        ForeignKey(
            entity = VocabularyEntryEntity::class,
            parentColumns = ["itemId"],
            childColumns = ["itemId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
)
data class VerbDetailsEntity(
    @PrimaryKey val itemId: String,
    val thirdPersonPresent: String,
    val partizip2: String?,
    val praeteritum: String?,
    val auxiliary: String?,
    val separablePrefix: String?,
    val requiredCase: String?,
    val requiredPreposition: String?,
    val reflexive: Boolean,
    val modal: Boolean,
)
