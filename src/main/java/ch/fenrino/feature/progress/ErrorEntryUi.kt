package ch.fenrino.feature.progress

/** One recorded mistake as the notebook shows it; blank fields are left out. */
data class ErrorEntryUi(
    val phrase: String,
    val yourAnswer: String,
    val correction: String,
    val explanation: String,
)
