/*
 * Builds the development course package entirely from literal data and hands it back as one
 * PackageContent. content() creates each part in turn (the manifest, vocabulary, audio clips,
 * exercises, exam profile, scenario and lesson) and then bundles them. The private noun() helper
 * is used for every noun entry. The parts refer to one another only by string ids: exercises name
 * vocab ids and audio ids, the lesson names exercise and vocab ids, and exam sections select
 * exercises by skill name. No state is kept between calls, so each call to content() builds its
 * values anew.
 */
package ch.fenrino.core.content

import ch.fenrino.core.content.model.AnswerKeySpec
import ch.fenrino.core.content.model.AnswerOptionSpec
import ch.fenrino.core.content.model.AudioAssetSpec
import ch.fenrino.core.content.model.ExamComponentGroupSpec
import ch.fenrino.core.content.model.ExamProfileSpec
import ch.fenrino.core.content.model.ExamSectionSpec
import ch.fenrino.core.content.model.ExerciseSpec
import ch.fenrino.core.content.model.ExerciseType
import ch.fenrino.core.content.model.ExpectedContentSpec
import ch.fenrino.core.content.model.GoalSpec
import ch.fenrino.core.content.model.LanguagePair
import ch.fenrino.core.content.model.LessonSpec
import ch.fenrino.core.content.model.NounSpec
import ch.fenrino.core.content.model.PackageContent
import ch.fenrino.core.content.model.PackageKind
import ch.fenrino.core.content.model.PackageManifest
import ch.fenrino.core.content.model.PartOfSpeech
import ch.fenrino.core.content.model.PartnerSpec
import ch.fenrino.core.content.model.ScenarioNodeSpec
import ch.fenrino.core.content.model.ScenarioOptionSpec
import ch.fenrino.core.content.model.ScenarioSpec
import ch.fenrino.core.content.model.SpeakerProfileSpec
import ch.fenrino.core.content.model.SpeakingSpec
import ch.fenrino.core.content.model.VerbSpec
import ch.fenrino.core.content.model.VocabAudioRefs
import ch.fenrino.core.content.model.VocabItem

/**
 * Small built-in development content package: a few nouns and a verb, exercises, two audio
 * clips, one lesson, a doctor's-appointment scenario and a practice exam profile.
 */
object DevPackage {

    /**
     * The manifest's packageId comes from this constant. Because it is a const val, its value is
     * inlined at compile time wherever it is read.
     */
    const val PACKAGE_ID = "course.de-ru.dev"
    /**
     * This is the id of the package's single lesson, which is built near the end of content().
     */
    const val LESSON_ID = "lesson.dev.1"
    /**
     * This is the id of the package's single scenario. Its start node and node keys are set
     * separately inside the ScenarioSpec.
     */
    const val SCENARIO_ID = "sc.dev.termin"

    /**
     * This method returns a freshly built package on every call. The version argument flows only
     * into manifest.version and is passed through unchanged, so content(2) differs from content(1)
     * only in that field. Every other value, ids included, is a literal. Callers that compare
     * versions therefore see the same exercises and vocabulary under both numbers.
     */
    fun content(version: Int = 1): PackageContent {
        // The manifest's cefrLevel "A1" matches the level given to every vocab item and to the
        // scenario. All localized maps in this package, title included, are keyed only by "ru",
        // which is the second language of the pair. The manifest's examProfileId is the string
        // "fide", which is not equal to the exam profile's own id "fide.dev.practice" built below.
        val manifest = PackageManifest(
            packageId = PACKAGE_ID,
            kind = PackageKind.COURSE,
            version = version,
            languagePair = LanguagePair("de", "ru"),
            cefrLevel = "A1",
            examProfileId = "fide",
            title = mapOf("ru" to "Немецкий A1 — дев-пакет"),
        )

        // Ids here come out as "vocab.de.<suffix>" (see noun), and the itemIds in exercises and
        // the lesson must match them exactly. The verb is written out in full because noun()
        // always sets pos to NOUN and fills a NounSpec.
        val vocab = listOf(
            noun(
                "wohnung", "Wohnung", "f", "die", "eine", "Wohnungen",
                "квартира", "Die Wohnung hat drei Zimmer." to "В квартире три комнаты.",
            ),
            noun(
                "tisch", "Tisch", "m", "der", "ein", "Tische",
                "стол", "Der Tisch ist neu." to "Стол новый.",
            ),
            noun(
                "formular", "Formular", "n", "das", "ein", "Formulare",
                "формуляр", "Bitte füllen Sie das Formular aus."
                    to "Пожалуйста, заполните формуляр.",
            ),
            noun(
                "termin", "Termin", "m", "der", "ein", "Termine",
                "запись, приём", "Ich habe einen Termin beim Arzt."
                    to "У меня запись к врачу.",
            ),
            noun(
                "bahnhof", "Bahnhof", "m", "der", "ein", "Bahnhöfe",
                "вокзал", "Der Bahnhof ist im Zentrum." to "Вокзал в центре.",
            ),
            VocabItem(
                id = "vocab.de.wohnen",
                pos = PartOfSpeech.VERB,
                cefrLevel = "A1",
                topicId = "topic.housing",
                lemma = "wohnen",
                translations = mapOf("ru" to "жить, проживать"),
                verb = VerbSpec(
                    thirdPersonPresent = "wohnt",
                    partizip2 = "gewohnt",
                    auxiliary = "haben",
                ),
                exampleDe = "Ich wohne in Zürich.",
                exampleTranslations = mapOf("ru" to "Я живу в Цюрихе."),
            ),
        )

        // Exercises refer to these by id through audioId. Only "a.dev.die-wohnung" is referenced
        // below. durationMs is in milliseconds, so 1100 is 1.1 s.
        val audioAssets = listOf(
            AudioAssetSpec(
                id = "a.dev.die-wohnung",
                file = "audio/dev/die-wohnung.wav",
                durationMs = 1100,
                transcriptDe = "die Wohnung",
                speakerProfile = SpeakerProfileSpec(
                    gender = "f",
                    style = "slow_learner",
                ),
            ),
            AudioAssetSpec(
                id = "a.dev.der-termin",
                file = "audio/dev/der-termin.wav",
                durationMs = 1000,
                transcriptDe = "der Termin",
                speakerProfile = SpeakerProfileSpec(
                    gender = "m",
                    style = "normal",
                ),
            ),
        )

        // The meaning of answer depends on type. ARTICLE_PICK holds the bare article, MCQ holds
        // an option id ("a", "b"), and TYPED holds the full phrase with its article. Skill names
        // are what exam sections select on. The speaking item has no itemIds, and its answer
        // repeats modelAnswerDe.
        val exercises = listOf(
            ExerciseSpec(
                id = "ex.dev.article.wohnung",
                skill = "articles",
                type = ExerciseType.ARTICLE_PICK,
                difficulty = 0.20,
                itemIds = listOf("vocab.de.wohnung"),
                prompt = mapOf("ru" to "Выберите артикль: ___ Wohnung"),
                answer = AnswerKeySpec(correct = "die"),
                explanation = mapOf("ru" to "Wohnung — женский род: die Wohnung. Слова на -ung почти всегда женского рода."),
            ),
            ExerciseSpec(
                id = "ex.dev.article.formular",
                skill = "articles",
                type = ExerciseType.ARTICLE_PICK,
                difficulty = 0.25,
                itemIds = listOf("vocab.de.formular"),
                prompt = mapOf("ru" to "Выберите артикль: ___ Formular"),
                answer = AnswerKeySpec(correct = "das"),
                explanation = mapOf("ru" to "Formular — средний род: das Formular."),
            ),
            ExerciseSpec(
                id = "ex.dev.mcq.termin",
                skill = "vocabulary",
                type = ExerciseType.MCQ,
                difficulty = 0.20,
                itemIds = listOf("vocab.de.termin"),
                prompt = mapOf("ru" to "Как сказать «запись к врачу»?"),
                options = listOf(
                    AnswerOptionSpec("a", mapOf("de" to "der Termin")),
                    AnswerOptionSpec("b", mapOf("de" to "der Tisch")),
                    AnswerOptionSpec("c", mapOf("de" to "das Formular")),
                ),
                answer = AnswerKeySpec(correct = "a"),
                explanation = mapOf("ru" to "der Termin — запись, назначенное время приёма."),
            ),
            ExerciseSpec(
                id = "ex.dev.listen.wohnung",
                skill = "listening",
                type = ExerciseType.TYPED,
                difficulty = 0.35,
                itemIds = listOf("vocab.de.wohnung"),
                prompt = mapOf("ru" to "Прослушайте и введите слово с артиклем"),
                audioId = "a.dev.die-wohnung",
                answer = AnswerKeySpec(correct = "die Wohnung"),
                explanation = mapOf("ru" to "Вы услышали: die Wohnung — квартира."),
            ),
            ExerciseSpec(
                id = "ex.dev.typed.tisch",
                skill = "spelling",
                type = ExerciseType.TYPED,
                difficulty = 0.30,
                itemIds = listOf("vocab.de.tisch"),
                prompt = mapOf("ru" to "Переведите на немецкий (с артиклем): стол"),
                answer = AnswerKeySpec(correct = "der Tisch"),
            ),
            ExerciseSpec(
                id = "ex.dev.typed.formular",
                skill = "spelling",
                type = ExerciseType.TYPED,
                difficulty = 0.32,
                itemIds = listOf("vocab.de.formular"),
                prompt = mapOf("ru" to "Переведите на немецкий (с артиклем): формуляр"),
                answer = AnswerKeySpec(correct = "das Formular"),
            ),
            ExerciseSpec(
                id = "ex.dev.mcq.bahnhof",
                skill = "vocabulary",
                type = ExerciseType.MCQ,
                difficulty = 0.20,
                itemIds = listOf("vocab.de.bahnhof"),
                prompt = mapOf("ru" to "Как сказать «вокзал»?"),
                options = listOf(
                    AnswerOptionSpec("a", mapOf("de" to "der Tisch")),
                    AnswerOptionSpec("b", mapOf("de" to "der Bahnhof")),
                    AnswerOptionSpec("c", mapOf("de" to "der Termin")),
                ),
                answer = AnswerKeySpec(correct = "b"),
            ),
            ExerciseSpec(
                id = "sp.dev.vorstellen",
                skill = "speaking",
                type = ExerciseType.SPEAKING,
                difficulty = 0.30,
                prompt = mapOf("ru" to "Представьтесь: назовите имя и скажите, где вы живёте"),
                answer = AnswerKeySpec(correct = "Ich heiße Anna. Ich wohne in Zürich."),
                speaking = SpeakingSpec(
                    modelAnswerDe = "Ich heiße Anna. Ich wohne in Zürich.",
                    modelAnswerRu = "Меня зовут Анна. Я живу в Цюрихе.",
                    maxSeconds = 30,
                    expectedContent = listOf(
                        ExpectedContentSpec(mapOf("ru" to "назвать своё имя")),
                        ExpectedContentSpec(mapOf("ru" to "сказать, где вы живёте")),
                    ),
                ),
            ),
        )

        // Sections pull exercises by skill. "verstehen" draws from listening, which has exactly
        // one exercise, hence exerciseCount = 1. "artikel" spans articles, vocabulary and spelling,
        // with 2 + 2 + 2 = 6 exercises, so exerciseCount = 6 covers all of them. The speaking skill is
        // in no section, and the written section allows 0 audio plays.
        val exam = ExamProfileSpec(
            id = "fide.dev.practice",
            name = mapOf("ru" to "Пробная оценка (дев)"),
            disclaimer = mapOf("ru" to "Это тренировочная оценка, не официальный результат."),
            componentGroups = listOf(
                ExamComponentGroupSpec(
                    id = "oral_comprehension",
                    title = mapOf("ru" to "Понимание на слух"),
                    sections = listOf(
                        ExamSectionSpec(
                            id = "verstehen",
                            title = mapOf("ru" to "Аудирование"),
                            skills = listOf("listening"),
                            exerciseCount = 1,
                            timeLimitSeconds = 120,
                            maxAudioPlays = 2,
                        ),
                    ),
                ),
                ExamComponentGroupSpec(
                    id = "written_basics",
                    title = mapOf("ru" to "Слова и письмо"),
                    sections = listOf(
                        ExamSectionSpec(
                            id = "artikel",
                            title = mapOf("ru" to "Артикли"),
                            skills = listOf("articles", "vocabulary", "spelling"),
                            exerciseCount = 6,
                            timeLimitSeconds = 300,
                            maxAudioPlays = 0,
                        ),
                    ),
                ),
            ),
        )

        // startNode must name a node key in the list, and each entry in goalTags must match a
        // GoalSpec tag. Both opening options lead to "offer", but only the first satisfies
        // request_termin, so the weak path can still reach confirm without it.
        val scenarios = listOf(
            ScenarioSpec(
                id = SCENARIO_ID,
                topicId = "topic.health",
                cefrLevel = "A1",
                title = mapOf("ru" to "Запись к врачу (дев)"),
                context = mapOf("ru" to "Вы звоните в практику, чтобы записаться на приём."),
                partner = PartnerSpec(
                    name = "Frau Keller",
                    gender = "f",
                    role = mapOf("ru" to "секретарь"),
                ),
                goals = listOf(
                    GoalSpec("request_termin", mapOf("ru" to "Попросить запись")),
                    GoalSpec("confirm", mapOf("ru" to "Подтвердить время")),
                ),
                startNode = "start",
                nodes = listOf(
                    ScenarioNodeSpec(
                        key = "start",
                        partnerTextDe = "Praxis Weber, guten Tag.",
                        partnerTextRu = "Практика Вебера, добрый день.",
                        options = listOf(
                            ScenarioOptionSpec(
                                textDe = "Guten Tag. Ich brauche einen Termin.",
                                hintRu = "попросить запись",
                                goalTags = listOf("request_termin"),
                                next = "offer",
                            ),
                            ScenarioOptionSpec(
                                textDe = "Hallo. Wer ist da?",
                                hintRu = "спросить, кто это (слабый вариант)",
                                next = "offer",
                            ),
                        ),
                    ),
                    ScenarioNodeSpec(
                        key = "offer",
                        partnerTextDe = "Donnerstag um 8 Uhr?",
                        partnerTextRu = "Четверг, 8 часов?",
                        options = listOf(
                            ScenarioOptionSpec(
                                textDe = "Ja, das passt. Danke!",
                                hintRu = "подтвердить",
                                goalTags = listOf("confirm"),
                                next = "end",
                            ),
                        ),
                    ),
                ),
            ),
        )

        // Five of the eight exercises are listed. The typed formular item, the bahnhof MCQ and the
        // speaking exercise stay out of the lesson. Likewise the vocab list includes wohnen but
        // not bahnhof. moduleStage "A1.1" is finer than the "A1" used elsewhere.
        val lesson = LessonSpec(
            id = LESSON_ID,
            moduleStage = "A1.1",
            orderIdx = 0,
            title = mapOf("ru" to "Первые слова: жильё и записи"),
            exerciseIds = listOf(
                "ex.dev.article.wohnung",
                "ex.dev.article.formular",
                "ex.dev.mcq.termin",
                "ex.dev.listen.wohnung",
                "ex.dev.typed.tisch",
            ),
            newItemIds = listOf(
                "vocab.de.wohnung",
                "vocab.de.tisch",
                "vocab.de.formular",
                "vocab.de.termin",
                "vocab.de.wohnen",
            ),
        )

        // This return bundles the parts. The one lesson is wrapped in a list, and the exam profile
        // is passed as a single object. Nothing in content() checks that the string references
        // resolve, so renaming an id means changing every list that names it. For example,
        // changing the noun suffix "tisch" to "tische" would yield "vocab.de.tische", while
        // ex.dev.typed.tisch and the lesson's newItemIds would still name "vocab.de.tisch".
        // Likewise, renaming a skill would change which exercises an exam section's skills list
        // selects.
        return PackageContent(
            manifest = manifest,
            items = vocab,
            exercises = exercises,
            audio = audioAssets,
            lessons = listOf(lesson),
            scenarios = scenarios,
            examProfile = exam,
        )
    }

    /**
     * This helper fills the noun fields of a VocabItem and fixes the rest. The id is "vocab.de."
     * plus idSuffix, so "wohnung" becomes "vocab.de.wohnung". pos is always NOUN, cefrLevel is
     * always "A1" and topicId is always "topic.housing", whatever the word is. The gender,
     * defArticle, indefArticle and plural arguments are stored as given, with no cross-check, so
     * "f" with "die" is only the caller's convention. When example is null, exampleDe is null and
     * exampleTranslations is an empty map. When example is a pair, its first element becomes the
     * German sentence and its second element is stored under "ru". audio is always a default
     * VocabAudioRefs(), whereas the verb item, which is built directly, passes no audio argument.
     */
    private fun noun(
        idSuffix: String,
        lemma: String,
        gender: String,
        defArticle: String,
        indefArticle: String,
        plural: String,
        translationRu: String,
        example: Pair<String, String>? = null,
    ) = VocabItem(
        id = "vocab.de.$idSuffix",
        pos = PartOfSpeech.NOUN,
        cefrLevel = "A1",
        topicId = "topic.housing",
        lemma = lemma,
        translations = mapOf("ru" to translationRu),
        noun = NounSpec(
            gender = gender,
            defArticle = defArticle,
            indefArticle = indefArticle,
            plural = plural,
        ),
        exampleDe = example?.first,
        exampleTranslations = example?.second?.let { mapOf("ru" to it) } ?: emptyMap(),
        audio = VocabAudioRefs(),
    )
}
