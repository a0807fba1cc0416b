package ch.fenrino.core.database.dao

import androidx.room.Embedded
import androidx.room.Relation
import ch.fenrino.core.database.entity.NounDetailsEntity
import ch.fenrino.core.database.entity.VerbDetailsEntity
import ch.fenrino.core.database.entity.VocabularyEntryEntity

/** A vocabulary entry joined with its POS-specific detail rows (noun and verb may be null). */
data class VocabWithDetails(
    @Embedded val entry: VocabularyEntryEntity,
    @Relation(parentColumn = "itemId", entityColumn = "itemId")
    val noun: NounDetailsEntity?,
    @Relation(parentColumn = "itemId", entityColumn = "itemId")
    val verb: VerbDetailsEntity?,
)
