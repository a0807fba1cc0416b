package ch.fenrino.core.model

/**
 * The independently-tracked facets of one vocabulary item. Each has its own review state.
 */
enum class Facet {
    /**
     * Each value keys its own ReviewState, so one item has up to six.
     */
    RECOGNITION,
    RECALL,
    ARTICLE,
    SPELLING,
    PLURAL,
    LISTENING
}
