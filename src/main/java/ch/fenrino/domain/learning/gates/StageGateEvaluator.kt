/*
 * Decides which stages in an ordered list of targets are unlocked, given per-skill mastery and a
 * count of learned items. evaluate walks the targets in list order, and checks a stage against its
 * own thresholds only when the stage before it unlocked. The first stage that fails therefore
 * locks every later stage through a chain of PreviousStageLocked reasons. Each result collects
 * every failing reason, and an empty list means unlocked. The companion supplies default A1 and
 * A1-to-B1 target lists and maps subject ids to skills by name.
 */
package ch.fenrino.domain.learning.gates

import ch.fenrino.core.model.CefrStage
import ch.fenrino.core.model.Skill

/**
 * Evaluates whether the next CEFR stage can be entered based on current mastery.
 */
class StageGateEvaluator {

    /**
     * Thresholds for one stage. Skills absent from minMastery are not checked, so an empty map
     * with 0 items (as for A1_0) always passes unless the stage before it is locked.
     */
    data class StageTargets(
        val stage: CefrStage,
        /** Required confidence mastery by skill (0..1). */
        val minMastery: Map<Skill, Double>,
        /** Required number of learned items (global across subjects). */
        val minLearnedItems: Int,
    )

    /**
     * Explains why a stage stays locked; one result may carry several reasons.
     */
    sealed interface GateReason {
        /**
         * Emitted alone, with the stage immediately before this one, not the first stage that
         * failed: if A1_1 fails, A1_2 gets PreviousStageLocked(A1_1) and A1_3 gets
         * PreviousStageLocked(A1_2).
         */
        data class PreviousStageLocked(val stage: CefrStage) : GateReason
        /**
         * actual is the caller's value for the skill, or 0.0 when the caller gave none.
         */
        data class SkillBelowThreshold(
            val skill: Skill,
            val required: Double,
            val actual: Double,
        ) : GateReason

        data class NotEnoughLearnedItems(
            val required: Int,
            val actual: Int,
        ) : GateReason
    }

    data class StageGateResult(
        val stage: CefrStage,
        val unlocked: Boolean,
        val reasons: List<GateReason>,
    )

    /**
     * Returns exactly one result per target, in the same order, so an empty list gives an empty
     * result.
     */
    fun evaluate(
        targets: List<StageTargets>,
        confidentMastery: Map<Skill, Double>,
        learnedItemCount: Int,
    ): List<StageGateResult> {
        val results = mutableListOf<StageGateResult>()
        /**
         * Starts true so the first target is judged on its own thresholds; previousStage is only
         * null before the first pass, so the !! below is reached only after it has been set.
         */
        var previousUnlocked = true
        var previousStage: CefrStage? = null

        /**
         * Example with defaultA1Targets, VOCABULARY 0.4, ARTICLES 0.35 and 20 items: A1_0 and A1_1
         * unlock, A1_2 gets five reasons (LISTENING and SPELLING count as 0.0, and 20 is below
         * 80), and A1_3 is locked by A1_2.
         */
        for (target in targets) {
            val reasons = mutableListOf<GateReason>()

            if (!previousUnlocked) {
                reasons += GateReason.PreviousStageLocked(previousStage!!)
            } else {
                // mapOf keeps insertion order, so skill reasons come out in the order the targets
                // declare them.
                for ((skill, required) in target.minMastery) {
                    // A missing skill fails any positive requirement but passes a requirement of
                    // 0.0.
                    val actual = confidentMastery[skill] ?: 0.0
                    // Strict comparison: mastery equal to the threshold passes, e.g. 0.30 against
                    // 0.30.
                    if (actual < required) {
                        reasons += GateReason.SkillBelowThreshold(skill, required, actual)
                    }
                }

                // Equal counts pass too: 15 learned items meets A1_1's 15.
                if (learnedItemCount < target.minLearnedItems) {
                    reasons += GateReason.NotEnoughLearnedItems(target.minLearnedItems, learnedItemCount)
                }
            }

            val unlocked = reasons.isEmpty()
            results += StageGateResult(stage = target.stage, unlocked = unlocked, reasons = reasons)
            // Carries this outcome forward so the next target is gated on it.
            previousUnlocked = unlocked
            previousStage = target.stage
        }

        return results
    }

    /**
     * skillFromSubjectId returns the first enum entry whose name matches ignoring case;
     * defaultCourseTargets prepends the A1 list, giving order A1_0 through B1_3.
     */
    companion object {
        /**
         * Maps a subject id to the Skill with the same name (case-insensitive), or null if none matches.
         */
        fun skillFromSubjectId(subjectId: String): Skill? =
            Skill.entries.firstOrNull { s -> s.name.equals(subjectId, ignoreCase = true) }

        /**
         * Course-wide targets: the A1 stages followed by the A2 and B1 stages.
         */
        fun defaultCourseTargets(): List<StageTargets> = defaultA1Targets() + listOf(
            // A2 progression
            StageTargets(
                stage = CefrStage.A2_1,
                minMastery = mapOf(
                    Skill.VOCABULARY to 0.75,
                    Skill.ARTICLES to 0.75,
                    Skill.LISTENING to 0.65,
                    Skill.SPELLING to 0.65,
                ),
                minLearnedItems = 110,
            ),
            StageTargets(
                stage = CefrStage.A2_2,
                minMastery = mapOf(
                    Skill.VOCABULARY to 0.80,
                    Skill.ARTICLES to 0.80,
                    Skill.LISTENING to 0.70,
                ),
                minLearnedItems = 140,
            ),
            StageTargets(
                stage = CefrStage.A2_3,
                minMastery = mapOf(
                    Skill.VOCABULARY to 0.82,
                    Skill.ARTICLES to 0.82,
                    Skill.LISTENING to 0.72,
                    Skill.SPELLING to 0.72,
                ),
                minLearnedItems = 170,
            ),
            // B1 progression
            StageTargets(
                stage = CefrStage.B1_1,
                minMastery = mapOf(
                    Skill.VOCABULARY to 0.85,
                    Skill.ARTICLES to 0.85,
                    Skill.LISTENING to 0.75,
                ),
                minLearnedItems = 195,
            ),
            StageTargets(
                stage = CefrStage.B1_2,
                minMastery = mapOf(
                    Skill.VOCABULARY to 0.85,
                    Skill.ARTICLES to 0.85,
                    Skill.LISTENING to 0.78,
                    Skill.SPELLING to 0.78,
                ),
                minLearnedItems = 220,
            ),
            StageTargets(
                stage = CefrStage.B1_3,
                minMastery = mapOf(
                    Skill.VOCABULARY to 0.88,
                    Skill.ARTICLES to 0.88,
                    Skill.LISTENING to 0.80,
                ),
                minLearnedItems = 240,
            ),
        )

        /**
         * Targets for the A1 stages.
         */
        fun defaultA1Targets(): List<StageTargets> = listOf(
            StageTargets(
                stage = CefrStage.A1_0,
                minMastery = emptyMap(),
                minLearnedItems = 0,
            ),
            StageTargets(
                stage = CefrStage.A1_1,
                minMastery = mapOf(
                    Skill.VOCABULARY to 0.30,
                    Skill.ARTICLES to 0.30,
                ),
                minLearnedItems = 15,
            ),
            StageTargets(
                stage = CefrStage.A1_2,
                minMastery = mapOf(
                    Skill.VOCABULARY to 0.50,
                    Skill.ARTICLES to 0.50,
                    Skill.LISTENING to 0.40,
                    Skill.SPELLING to 0.40,
                ),
                minLearnedItems = 80,
            ),
            StageTargets(
                stage = CefrStage.A1_3,
                minMastery = mapOf(
                    Skill.VOCABULARY to 0.70,
                    Skill.ARTICLES to 0.70,
                    Skill.LISTENING to 0.60,
                    Skill.SPELLING to 0.60,
                    Skill.GRAMMAR to 0.60,
                ),
                minLearnedItems = 100,
            ),
        )
    }
}
