/*
 * Checks a parsed package and returns every problem it finds, not just the first. The checks run
 * in a fixed order: duplicate ids, vocabulary items, exercises, lesson references, then scenarios.
 * Each check reads the same `PackageContent`, shares no mutable state and appends its own
 * `ValidationError`s, so a failure in one check never stops a later one.
 * `requiredInterfaceLanguages` sets which translation keys the item, exercise, speaking and
 * scenario checks demand. `validateOrThrow` wraps `validate` for callers that want an exception
 * instead of a list.
 */
package ch.fenrino.core.content.validation

import ch.fenrino.core.content.model.ExerciseSpec
import ch.fenrino.core.content.model.ExerciseType
import ch.fenrino.core.content.model.PackageContent
import ch.fenrino.core.content.model.PartOfSpeech
import ch.fenrino.core.content.model.ScenarioOptionSpec
import ch.fenrino.core.content.model.ScenarioSpec
import ch.fenrino.core.content.model.VocabItem

/**
 * Checks a parsed [PackageContent] for structural and pedagogical errors.
 *
 * [validate] returns a list of [ValidationError]; an empty list means
 * the package is valid.
 */
class PackageValidator(
    /**
     * Interface languages that every content element must carry a
     * non-blank translation for.
     */
    private val requiredInterfaceLanguages: Set<String> = setOf("ru"),
) {

    /**
     * Errors come out grouped in check order, and each group follows the order of the package's
     * lists, so the result is deterministic for a given input.
     */
    fun validate(content: PackageContent): List<ValidationError> = buildList {
        addAll(checkUniqueIds(content))
        content.items.forEach { addAll(checkItem(it)) }
        content.exercises.forEach { addAll(checkExercise(it, content)) }
        addAll(checkLessonRefs(content))
        content.scenarios.forEach { addAll(checkScenario(it, content)) }
    }

    /** Convenience: throw if invalid, returning `Unit` if clean. */
    fun validateOrThrow(content: PackageContent) {
        val errors = validate(content)
        if (errors.isNotEmpty()) throw InvalidPackageException(errors)
    }

    // 1. ------------------------------- globally unique ids

    private fun checkUniqueIds(content: PackageContent): List<ValidationError> {
        // Items, exercises, audio and lessons share one id namespace, so an item and a lesson both
        // called "x" count as a duplicate; scenario ids are not part of this pool.
        val all = content.items.map { it.id } +
            content.exercises.map { it.id } +
            content.audio.map { it.id } +
            content.lessons.map { it.id }
        // Each repeated id yields exactly one error whatever its count, e.g. an id listed three
        // times gives one DUPLICATE_ID with "id occurs 3 times".
        return all.groupingBy { it }.eachCount()
            .filter { it.value > 1 }
            .map { (id, count) -> ValidationError(id, Rule.DUPLICATE_ID, "id occurs $count times") }
    }

    // 2. ------------------------------- items: nouns must be complete

    private fun checkItem(item: VocabItem): List<ValidationError> = buildList {
        if (item.pos == PartOfSpeech.NOUN) {
            val n = item.noun
            if (n == null) {
                add(ValidationError(item.id, Rule.NOUN_WITHOUT_DETAILS, "noun has no NounSpec"))
            } else {
                // An unknown gender such as "x" maps to null and skips the article comparison;
                // gender "f" with article "der" reports a mismatch.
                val expectedArticle = when (n.gender) {
                    "m" -> "der"; "f" -> "die"; "n" -> "das"; else -> null
                }
                if (expectedArticle == null) {
                    add(ValidationError(item.id, Rule.NOUN_BAD_GENDER, "gender '${n.gender}'"))
                } else if (n.defArticle != expectedArticle) {
                    add(ValidationError(item.id, Rule.NOUN_ARTICLE_GENDER_MISMATCH,
                        "article '${n.defArticle}' does not match gender '${n.gender}'"))
                }
                // Either a plural form or a note about the plural is enough; only both missing or
                // blank is an error.
                if (n.plural.isNullOrBlank() && n.pluralNote.isNullOrBlank()) {
                    add(ValidationError(item.id, Rule.NOUN_WITHOUT_PLURAL, "no plural and no pluralNote"))
                }
            }
        }
        // This runs whether or not the item is a noun, so a verb carrying a NounSpec is flagged.
        if (item.pos != PartOfSpeech.NOUN && item.noun != null) {
            add(ValidationError(item.id, Rule.NOUN_DETAILS_ON_NON_NOUN, "pos=${item.pos}"))
        }
        // A missing map key and a blank value are treated the same; each absent language gives its
        // own error.
        for (lang in requiredInterfaceLanguages) {
            if (item.translations[lang].isNullOrBlank()) {
                add(ValidationError(item.id, Rule.MISSING_TRANSLATION, "no '$lang' translation"))
            }
        }
    }

    // 3. ------------------------------- exercises

    private fun checkExercise(ex: ExerciseSpec, content: PackageContent): List<ValidationError> =
        buildList {
            // Both lookup sets are rebuilt from the whole package on each call.
            val audioIds = content.audio.map { it.id }.toSet()
            val itemIds = content.items.map { it.id }.toSet()

            // Every unknown id is reported separately, including repeats of the same unknown id.
            for (itemId in ex.itemIds) {
                if (itemId !in itemIds) add(ValidationError(ex.id, Rule.DANGLING_ITEM_REF, "unknown item '$itemId'"))
            }
            if (ex.audioId != null && ex.audioId !in audioIds) {
                add(ValidationError(ex.id, Rule.DANGLING_AUDIO_REF, "unknown audio '${ex.audioId}'"))
            }
            // A listening exercise with an audio id that does not resolve gets only the
            // dangling-reference error above, not this one.
            if (ex.skill == "listening" && ex.audioId == null) {
                add(ValidationError(ex.id, Rule.LISTENING_WITHOUT_AUDIO, "listening exercise has no audio"))
            }
            for (lang in requiredInterfaceLanguages) {
                if (ex.prompt[lang].isNullOrBlank()) {
                    add(ValidationError(ex.id, Rule.MISSING_TRANSLATION, "no '$lang' prompt"))
                }
            }

            // Only the branch for the exercise's type runs, so the answer checks differ per type.
            when (ex.type) {
                ExerciseType.MCQ, ExerciseType.TRUE_FALSE -> {
                    val optionKeys = ex.options.map { it.key }
                    // TRUE_FALSE is held to the same two-option minimum as MCQ.
                    if (ex.options.size < 2) {
                        add(ValidationError(ex.id, Rule.TOO_FEW_OPTIONS, "${ex.options.size} options"))
                    }
                    if (optionKeys.size != optionKeys.toSet().size) {
                        add(ValidationError(ex.id, Rule.DUPLICATE_OPTION, "duplicate option keys"))
                    }
                    // The match against option keys is exact and case-sensitive.
                    if (ex.answer.correct !in optionKeys) {
                        add(ValidationError(ex.id, Rule.ANSWER_NOT_IN_OPTIONS,
                            "correct key '${ex.answer.correct}' not among options"))
                    }
                    // Two distractors with the same text is an ambiguity the user can't resolve.
                    val optionTexts = ex.options.flatMap { it.text.toList() }
                    // Texts are pooled with their language, so only a string repeated within one
                    // language counts; one option may read the same in two languages.
                    if (optionTexts.size != optionTexts.toSet().size) {
                        add(ValidationError(ex.id, Rule.AMBIGUOUS_DISTRACTOR, "duplicate option texts"))
                    }
                }
                ExerciseType.SPEAKING -> {
                    val s = ex.speaking
                    if (s == null) {
                        add(ValidationError(ex.id, Rule.SPEAKING_WITHOUT_SPEC, "type=speaking but no speaking spec"))
                    } else {
                        if (s.modelAnswerDe.isBlank()) {
                            add(ValidationError(ex.id, Rule.SPEAKING_NO_MODEL_ANSWER, "blank model answer"))
                        }
                        if (s.expectedContent.isEmpty()) {
                            add(ValidationError(ex.id, Rule.SPEAKING_NO_EXPECTED_CONTENT, "empty expectedContent"))
                        }
                        for (lang in requiredInterfaceLanguages) {
                            // One error per language even when several labels lack it; with an
                            // empty expectedContent `any` is false, so only
                            // SPEAKING_NO_EXPECTED_CONTENT is reported.
                            if (s.expectedContent.any { it.label[lang].isNullOrBlank() }) {
                                add(ValidationError(ex.id, Rule.MISSING_TRANSLATION,
                                    "expectedContent missing '$lang' label"))
                            }
                        }
                        if (s.modelAudioId != null && content.audio.none { it.id == s.modelAudioId }) {
                            add(ValidationError(ex.id, Rule.DANGLING_AUDIO_REF,
                                "unknown model audio '${s.modelAudioId}'"))
                        }
                    }
                }
                ExerciseType.ARTICLE_PICK -> {
                    // Case-sensitive, so "Der" is rejected.
                    if (ex.answer.correct !in setOf("der", "die", "das")) {
                        add(ValidationError(ex.id, Rule.BAD_ARTICLE_ANSWER,
                            "'${ex.answer.correct}' is not an article"))
                    }
                }
                else -> {
                    // This branch covers every type not matched above, i.e. free-answer kinds.
                    if (ex.answer.correct.isBlank()) {
                        add(ValidationError(ex.id, Rule.EMPTY_ANSWER, "blank answer key"))
                    }
                    // Compared ignoring case, so correct "Haus" with accepted ["haus"] is flagged.
                    if (ex.answer.accepted.any { it.equals(ex.answer.correct, ignoreCase = true) }) {
                        add(ValidationError(ex.id, Rule.REDUNDANT_ACCEPTED,
                            "accepted repeats correct"))
                    }
                }
            }
        }

    // 4. ------------------------------- lessons

    private fun checkLessonRefs(content: PackageContent): List<ValidationError> = buildList {
        // Lessons are only checked for references here; their ids are covered by the global
        // uniqueness check.
        val exerciseIds = content.exercises.map { it.id }.toSet()
        val itemIds = content.items.map { it.id }.toSet()
        for (lesson in content.lessons) {
            lesson.exerciseIds.filter { it !in exerciseIds }.forEach {
                add(ValidationError(lesson.id, Rule.DANGLING_EXERCISE_REF, "unknown exercise '$it'"))
            }
            lesson.newItemIds.filter { it !in itemIds }.forEach {
                add(ValidationError(lesson.id, Rule.DANGLING_ITEM_REF, "unknown item '$it'"))
            }
        }
    }

    // 5. ------------------------------- scenarios (quest branch graph)

    private fun checkScenario(sc: ScenarioSpec, content: PackageContent): List<ValidationError> =
        buildList {
            val scId = sc.id
            val nodeKeys = sc.nodes.map { it.key }
            if (nodeKeys.size != nodeKeys.toSet().size) {
                add(ValidationError(scId, Rule.SCENARIO_DUPLICATE_NODE, "duplicate node keys"))
            }
            // Reports an error when looking up the start key through the scenario's `node`
            // function gives null.
            if (sc.node(sc.startNode) == null) {
                add(ValidationError(scId, Rule.SCENARIO_BAD_START,
                    "start node '${sc.startNode}' missing"))
            }
            if (sc.goals.isEmpty()) {
                add(ValidationError(scId, Rule.SCENARIO_NO_GOALS, "scenario declares no goals"))
            }
            for (lang in requiredInterfaceLanguages) {
                // One error per language whether the title, the context or both lack it.
                if (sc.title[lang].isNullOrBlank() || sc.context[lang].isNullOrBlank()) {
                    add(ValidationError(scId, Rule.MISSING_TRANSLATION,
                        "no '$lang' title/context"))
                }
            }

            val audioIds = content.audio.map { it.id }.toSet()
            // Holds every declared key, with no traversal from the start node, so a branch passes
            // as long as its target is declared anywhere in the scenario.
            val reachableNodes = nodeKeys.toSet()
            val collectedGoalTags = mutableSetOf<String>()
            var hasEndTerminal = false

            for (node in sc.nodes) {
                // A node with no options counts as an ending.
                if (node.options.isEmpty()) hasEndTerminal = true
                if (node.audioId != null && node.audioId !in audioIds) {
                    add(ValidationError(scId, Rule.DANGLING_AUDIO_REF,
                        "node '" + node.key + "': unknown audio '" + node.audioId + "'"))
                }

                for (opt in node.options) {
                    // Tags are gathered from every option of every node, regardless of whether
                    // that node can be reached.
                    collectedGoalTags.addAll(opt.goalTags)

                    // The END sentinel is the one target allowed that is not a node key.
                    val toUnknown = opt.next != ScenarioOptionSpec.END && opt.next !in reachableNodes
                    if (toUnknown) {
                        add(ValidationError(scId, Rule.SCENARIO_DANGLING_BRANCH,
                            "node '" + node.key + "' option '" + opt.textDe.take(30) +
                                "' -> unknown '" + opt.next + "'"))
                    }

                    // The hint check uses the Russian hint field directly, independent of
                    // `requiredInterfaceLanguages`; each blank option adds its own error, so
                    // repeats are possible.
                    if (opt.hintRu.isBlank() || opt.textDe.isBlank()) {
                        add(ValidationError(scId, Rule.SCENARIO_EMPTY_OPTION,
                            "node '" + node.key + "' has blank option text/hint"))
                    }
                }
            }

            // A scenario passes if it has either a node with no options or an option whose target
            // is END.
            if (!hasEndTerminal) {
                val hasEndLeading = sc.nodes.any { n -> n.options.any { it.next == ScenarioOptionSpec.END } }
                if (!hasEndLeading) {
                    add(ValidationError(scId, Rule.SCENARIO_NO_END,
                        "no terminal node and no option leads to end"))
                }
            }

            for (goal in sc.goals) {
                // A goal counts as reachable when at least one option anywhere carries its tag.
                if (goal.tag !in collectedGoalTags) {
                    add(ValidationError(scId, Rule.SCENARIO_UNREACHABLE_GOAL,
                        "goal '" + goal.tag + "' on no option"))
                }
            }
        }
}
