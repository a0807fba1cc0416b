package ch.fenrino.app

import android.content.Context
import ch.fenrino.core.content.DevPackage
import ch.fenrino.core.content.model.ExerciseSpec
import ch.fenrino.core.content.model.ExerciseType
import ch.fenrino.core.database.entity.MasteryStateEntity
import ch.fenrino.core.database.entity.UserAttemptEntity
import ch.fenrino.core.database.FenrinoDatabase
import ch.fenrino.core.datastore.UserSettingsRepository
import kotlinx.coroutines.runBlocking

private val devExercises = DevPackage.content().exercises

/** The dev-package exercise whose prompt is on screen. */
fun AppDriver.currentExercise(): ExerciseSpec {
    settle { devExercises.any { shows(it.prompt.getValue("ru")) } }
    return devExercises.first { shows(it.prompt.getValue("ru")) }
}

/** Gives [answer] (its correct one by default) to the exercise on screen. */
fun AppDriver.submit(exercise: ExerciseSpec = currentExercise(), answer: String = exercise.answer.correct) {
    when (exercise.type) {
        ExerciseType.ARTICLE_PICK -> click(answer)
        ExerciseType.MCQ -> click(exercise.options.first { it.key == answer }.text.values.first())
        else -> { type(answer); click("Ответить") }
    }
}

/** Answers the exercise on screen and waits for the feedback. */
fun AppDriver.answer(exercise: ExerciseSpec = currentExercise(), answer: String = exercise.answer.correct) {
    submit(exercise, answer)
    settle { shows("Верно!") || shows("Неверно") }
}

/** A wrong answer to [exercise]. */
fun wrongAnswer(exercise: ExerciseSpec): String = when (exercise.type) {
    ExerciseType.ARTICLE_PICK -> listOf("der", "die", "das").first { it != exercise.answer.correct }
    ExerciseType.MCQ -> exercise.options.first { it.key != exercise.answer.correct }.key
    else -> "falsch"
}

/** Answers every exercise of the session correctly and returns to where it started. */
fun AppDriver.finishSession(): List<String> {
    val done = mutableListOf<String>()
    while (!shows("Урок завершён")) {
        val exercise = currentExercise()
        answer(exercise)
        done += exercise.id
        click("Далее")
        settle { shows("Урок завершён") || devExercises.any { it.id !in done.takeLast(1) && shows(it.prompt.getValue("ru")) } }
    }
    return done
}

/** Settings of a user who has finished onboarding (the settings store outlives each test's app). */
fun returningUser(context: Context) = runBlocking {
    UserSettingsRepository(context).apply { clear(); setOnboardingCompleted() }
    Unit
}

/** Progress that opens stage A1.1 of the course map: confident vocabulary and articles, 15 learned items. */
fun FenrinoDatabase.unlockFirstLessons() = runBlocking {
    for (skill in listOf("vocabulary", "articles")) {
        progressDao().upsertMastery(MasteryStateEntity("skill", skill, 0.9, 60.0, "A1.2", 1))
    }
    repeat(15) {
        progressDao().insertAttempt(UserAttemptEntity("seed$it", 1, "seed", "seed.item.$it", null, "lesson", "{}", true, null, 1000, null, null, null))
    }
}
