/*
 * Bundles one CEFR stage with its unlock flag, gate reasons and lesson rows for display.
 */
package ch.fenrino.feature.course

import ch.fenrino.core.model.CefrStage
import ch.fenrino.domain.learning.gates.StageGateEvaluator

data class StageUi(
    val stage: CefrStage,
    val unlocked: Boolean,
    val reasons: List<StageGateEvaluator.GateReason>,
    val lessons: List<LessonUi>,
)
