package ch.fenrino.core.content.validation

/**
 * One rule per enum value so error messages stay short and predictable.
 * The quality invariants are expressed as structured rules so they can be
 * reported without parsing free-form prose.
 */
enum class Rule {
    // global
    DUPLICATE_ID,

    // noun integrity (gender + plural)
    NOUN_WITHOUT_DETAILS,
    /**
     * Gender is not one of m, f or n. The article is then not checked.
     */
    NOUN_BAD_GENDER,
    NOUN_ARTICLE_GENDER_MISMATCH,
    NOUN_WITHOUT_PLURAL,
    NOUN_DETAILS_ON_NON_NOUN,

    // translations
    MISSING_TRANSLATION,

    // dangling references
    DANGLING_ITEM_REF,
    DANGLING_AUDIO_REF,
    DANGLING_EXERCISE_REF,

    // exercise structure
    LISTENING_WITHOUT_AUDIO,
    TOO_FEW_OPTIONS,
    DUPLICATE_OPTION,
    ANSWER_NOT_IN_OPTIONS,
    AMBIGUOUS_DISTRACTOR,
    BAD_ARTICLE_ANSWER,
    EMPTY_ANSWER,
    /**
     * An accepted answer equals the correct one, ignoring case.
     */
    REDUNDANT_ACCEPTED,

    // scenario branch graph
    SCENARIO_DUPLICATE_NODE,
    SCENARIO_BAD_START,
    SCENARIO_NO_GOALS,
    SCENARIO_DANGLING_BRANCH,
    SCENARIO_EMPTY_OPTION,
    /**
     * Needs a node with no options, or an option that leads to "end".
     */
    SCENARIO_NO_END,
    SCENARIO_UNREACHABLE_GOAL,

    // speaking
    SPEAKING_WITHOUT_SPEC,
    SPEAKING_NO_MODEL_ANSWER,
    SPEAKING_NO_EXPECTED_CONTENT,
}
