package ch.fenrino.feature.exercise.plan

import ch.fenrino.core.database.dao.ContentDao
import ch.fenrino.core.database.dao.DailyPlanDao
import ch.fenrino.core.database.dao.ProgressDao
import ch.fenrino.core.database.entity.DailyPlanEntity
import ch.fenrino.core.model.CefrStage
import ch.fenrino.core.model.ErrorCategory
import ch.fenrino.core.model.Facet
import ch.fenrino.core.model.ReviewState
import ch.fenrino.domain.learning.gates.StageGateEvaluator
import ch.fenrino.domain.learning.mastery.MasteryModel
import ch.fenrino.domain.learning.mastery.MasteryState
import ch.fenrino.domain.learning.planner.ExerciseCandidate
import ch.fenrino.domain.learning.planner.PlannerInput
import ch.fenrino.domain.learning.planner.SessionPlanner
import ch.fenrino.domain.learning.srs.ReviewScheduler

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Gathers the context the [SessionPlanner] needs from the local database and persists today's plan:
 * due items with their retrievability, unresolved error categories, listening gaps, unseen items
 * and the levels unlocked by the stage gates.
 */
@Singleton
class DailyPlanRepository @Inject constructor(
    private val contentDao: ContentDao,
    private val progressDao: ProgressDao,
    private val dailyPlanDao: DailyPlanDao,
    private val scheduler: ReviewScheduler,
) {
    private val planner = SessionPlanner()
    /**
     * Fields left at their default values are omitted from blocksJson. decodeBlocks reads with the
     * same instance, so those defaults come back on decode.
     */
    private val json = Json { encodeDefaults = false }
    private val masteryModel = MasteryModel()
    private val gateEvaluator = StageGateEvaluator()

    /**
     * The open plan for [date], or a new one built from current state if there is none;
     * null when nothing can be planned.
     */
    suspend fun planForToday(date: String, nowMillis: Long, durationMinutes: Int): DailyPlanEntity? {
        // Only an uncompleted plan is reused. Once today's plan is marked completed, the next call
        // builds and stores a new one, so one date can hold several sessions.
        val existing = dailyPlanDao.latestPlanForDate(date)?.takeIf { it.completedAtMillis == null }
        if (existing != null) return existing

        val input = gatherInput(nowMillis, durationMinutes)
        var plan = planner.plan(input)
        // If novelty-cooling removed everything, plan once more without the cooldown so a session
        // still exists.
        if (plan.isEmpty && input.recentExerciseIds.isNotEmpty()) {
            plan = planner.plan(input.copy(recentExerciseIds = emptySet()))
        }
        if (plan.isEmpty) return null

        val id = UUID.randomUUID().toString()
        val dtos = plan.blocks.map { PlanBlockDto(it.type.name, it.exerciseIds, it.estMinutes) }
        val entity = DailyPlanEntity(
            id = id,
            forDate = date,
            durationMin = durationMinutes,
            blocksJson = json.encodeToString(ListSerializer(PlanBlockDto.serializer()), dtos),
            generatedAtMillis = nowMillis,
            completedAtMillis = null,
        )
        dailyPlanDao.upsert(entity)
        return entity
    }

    suspend fun planById(id: String): DailyPlanEntity? = dailyPlanDao.planById(id)

    suspend fun completedSessionsOn(date: String): Int = dailyPlanDao.completedCountForDate(date)

    fun decodeBlocks(plan: DailyPlanEntity): List<PlanBlockDto> =
        json.decodeFromString(ListSerializer(PlanBlockDto.serializer()), plan.blocksJson)

    suspend fun markCompleted(planId: String, atMillis: Long) {
        dailyPlanDao.markCompleted(planId, atMillis)
    }

    // ---- gather -----------------------------------------------------------------------------------

    private suspend fun gatherInput(nowMillis: Long, durationMinutes: Int): PlannerInput {
        // Retrievability per facet for each due item.
        val due = progressDao.dueStates(nowMillis, limit = 200)
        val retrievability = due.groupBy { it.itemId }.mapValues { (_, states) ->
            states.mapNotNull { s ->
                val facet = runCatching { Facet.valueOf(s.facet) }.getOrNull() ?: return@mapNotNull null
                facet to scheduler.currentRetrievability(
                    ReviewState(
                        s.itemId, facet, s.stability, s.difficulty, s.reps, s.lapses,
                        lastReviewAtMillis = s.lastReviewAtMillis, dueAtMillis = s.dueAtMillis,
                    ),
                    nowMillis,
                )
            }.toMap()
        }

        // Unresolved error categories per item.
        val errors = progressDao.unresolvedErrors(limit = 200)
            .filter { it.itemId != null }
            .groupBy { it.itemId!! }
            .mapValues { (_, rows) -> rows.mapNotNull { runCatching { ErrorCategory.valueOf(it.category) }.getOrNull() }.toSet() }

        // Listening gaps: strong recall but weak listening.
        val recall = progressDao.statesByFacet("RECALL").filter { it.stability >= 7.0 }.map { it.itemId }.toSet()
        val listening = progressDao.statesByFacet("LISTENING").filter { it.stability >= 2.0 }.map { it.itemId }.toSet()
        // Set difference keeps items with recall stability of at least 7 that have no listening
        // state of at least 2, including items with no listening row at all.
        val listeningGappedItems = recall - listening

        // Gate-aware level set + item level map.
        val unlocked = unlockedLevels()
        val itemLevels = contentDao.itemLevels().associate { it.id to it.cefrLevel }

        // Mastered items: the last MASTERY_STREAK results were all correct.
        val recentResults = progressDao.recentItemResults(limit = 3000)
        // take(MASTERY_STREAK) reads the first rows of each group, and groupBy keeps the DAO's row
        // order, so that order is treated as recency. Items whose results fall outside the
        // 3000-row window are never counted as mastered.
        val masteredItems = recentResults.groupBy { it.itemId }
            .filterValues { rs -> rs.size >= MASTERY_STREAK && rs.take(MASTERY_STREAK).all { it.correct } }
            .keys

        val candidates = contentDao.allExercises()
            .filter { itemUnlocked(unlocked, itemLevels, FIRST_ITEM_REGEX.find(it.itemIdsJson)?.groupValues?.get(1)) }
            .map { ExerciseCandidate(it.id, FIRST_ITEM_REGEX.find(it.itemIdsJson)?.groupValues?.get(1), it.skill, it.type, it.difficulty) }

        // Exposure: up to 20 unseen items at unlocked levels.
        val newItems = contentDao.unseenItemIds(limit = 60)
            .filter { itemUnlocked(unlocked, itemLevels, it) }
            .take(20)
            .toSet()

        val recentlySeen = progressDao.recentExerciseIds(sinceMillis = nowMillis - NOVELTY_COOLDOWN_MS).toSet()

        val drillItems = progressDao.drillStates().map { it.itemId }.toSet()

        return PlannerInput(
            durationMinutes = durationMinutes,
            dueByItemFacet = retrievability,
            unresolvedErrorsByItem = errors,
            listeningGapItems = listeningGappedItems,
            newItemIds = newItems,
            recentExerciseIds = recentlySeen,
            exercises = candidates,
            drillItemIds = drillItems,
            masteredItemIds = masteredItems,
            shuffleSeed = nowMillis,
        )
    }

    /**
     * The levels the learner may be exposed to today, gated by their confident level per skill
     * (via [StageGateEvaluator]) and the learned item count. A1 is always open; A2/B1 open only
     * when their stage gate is unlocked.
     */
    private suspend fun unlockedLevels(): Set<String> {
        // Rows whose subjectId does not map to a skill are skipped. With duplicate skills, toMap
        // keeps the last row.
        val states = progressDao.masteryBySubject("skill").mapNotNull { row ->
            val skill = StageGateEvaluator.skillFromSubjectId(row.subjectId) ?: return@mapNotNull null
            skill to masteryModel.confidentLevel(MasteryState(row.level, row.sampleSize))
        }.toMap()
        val results = gateEvaluator.evaluate(
            targets = StageGateEvaluator.defaultCourseTargets(),
            confidentMastery = states,
            learnedItemCount = progressDao.learnedItemCount(),
        )
        return buildSet {
            add("A1")
            // A2 and B1 are checked independently, so B1 is added whenever its gate result is
            // unlocked, whatever the A2 result.
            if (results.isStageUnlocked(CefrStage.A2_1)) add("A2")
            if (results.isStageUnlocked(CefrStage.B1_1)) add("B1")
        }
    }

    private fun List<StageGateEvaluator.StageGateResult>.isStageUnlocked(stage: CefrStage): Boolean =
        any { it.stage == stage && it.unlocked }

    private fun itemUnlocked(unlocked: Set<String>, itemLevels: Map<String, String>, itemId: String?): Boolean {
        if (itemId == null) return true // exercises without an item are always allowed
        // Items without a known level count as A1.
        val level = itemLevels[itemId] ?: "A1"
        return level in unlocked
    }

    private companion object {
        /** Correct-streak length that marks an item "mastered". */
        const val MASTERY_STREAK = 10
        /** Exercises seen within this window are cooled down (novelty). */
        const val NOVELTY_COOLDOWN_MS = 7L * 24 * 60 * 60 * 1000

        /**
         * Captures the first double-quoted string in itemIdsJson, e.g. ["it_7","it_9"] yields
         * it_7. With no match the item id is null, and itemUnlocked then always admits the
         * exercise.
         */
        val FIRST_ITEM_REGEX = Regex("\"([^\"]+)\"")
    }
}
