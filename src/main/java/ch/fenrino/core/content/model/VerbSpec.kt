package ch.fenrino.core.content.model

import kotlinx.serialization.Serializable

/**
 * The morphology of one verb.
 *
 * All fields except [thirdPersonPresent] are optional and may be omitted.
 */
@Serializable
data class VerbSpec(
    /** The 3rd-person-singular present, e.g. `lernt`. */
    val thirdPersonPresent: String,
    /** The past participle, e.g. `gelernt` / `eingekauft`. */
    val partizip2: String? = null,
    /** Simple past, e.g. `lernte` / `kaufte`. */
    val praeteritum: String? = null,
    /** Perfect auxiliary, e.g. `haben` or `sein`; null when unstated. */
    val auxiliary: String? = null,
    /** Separable prefix for separable verbs, e.g. `ein`; null for inseparable. */
    val separablePrefix: String? = null,
    /** Case the verb requires, e.g. `akk` for *bezahlen*; null when none. */
    val requiredCase: String? = null,
    /** Fixed preposition the verb governs, e.g. `auf` for *warten*; null when none. */
    val requiredPreposition: String? = null,
    /** True for obligatory reflexives (*sich befinden*). */
    val reflexive: Boolean = false,
    /** True for modal verbs (können, müssen, …). */
    val modal: Boolean = false,
)
