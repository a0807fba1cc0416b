package ch.fenrino.core.model

/**
 * Granular progression stage inside a level.
 *
 * Declaration order == ascending proficiency. [label] is the human-readable stage id
 * ("A1.2", "pre-A1").
 */
enum class CefrStage(val label: String) {
    /**
     * Order encodes ascending proficiency, so reordering entries changes ordinal comparisons.
     */
    PRE_A1("pre-A1"),
    A1_0("A1.0"), A1_1("A1.1"), A1_2("A1.2"), A1_3("A1.3"),
    A2_1("A2.1"), A2_2("A2.2"), A2_3("A2.3"),
    B1_1("B1.1"), B1_2("B1.2"), B1_3("B1.3")
}
