package ch.fenrino.core.model

/**
 * German grammatical gender of a noun, with its definite and indefinite articles.
 */
enum class Gender(val definiteArticle: String, val indefiniteArticle: String) {
    /**
     * Masculine and neuter share "ein", so the indefinite article can't identify gender.
     */
    MASCULINE("der", "ein"),
    FEMININE("die", "eine"),
    NEUTER("das", "ein")
}
