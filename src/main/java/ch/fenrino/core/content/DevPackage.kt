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
     * Lesson and scenario ids are constants because the lesson and scenario below are built from
     * them, so outside lookups and the content cannot drift apart.
     */
    const val PACKAGE_ID = "course.de-ru.dev"
    const val LESSON_ID = "lesson.dev.1"
    const val SCENARIO_ID = "sc.dev.termin"

    /**
     * Only the manifest depends on version. Every other list is rebuilt identically on each call,
     * so two versions differ in nothing but that number.
     */
    fun content(version: Int = 1): PackageContent {
        val manifest = PackageManifest(
            packageId = PACKAGE_ID,
            kind = PackageKind.COURSE,
            version = version,
            languagePair = LanguagePair("de", "ru"),
            cefrLevel = "A1",
            curriculumId = "fide",
            displayName = mapOf("ru" to "Немецкий A1 — дев-пакет"),
        )

        // Ids here come out as "vocab.de.<suffix>" (see noun), and the vocabRefs in exercises and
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
                topic = "topic.housing",
                lemma = "wohnen",
                translations = mapOf("ru" to "жить, проживать"),
                verb = VerbSpec(
                    presentSec = "wohnt",
                    pastPartiple = "gewohnt",
                    auxiliary = "haben",
                ),
                exampleDe = "Ich wohne in Zürich.",
                exampleTranslations = mapOf("ru" to "Я живу в Цюрихе."),
            ),
        )

        // Exercises refer to these by id through audioRef. Only "a.dev.die-wohnung" is referenced
        // below. durationMs is in milliseconds, so 1100 is 1.1 s.
        val audioAssets = listOf(
            AudioAssetSpec(
                id = "a.dev.die-wohnung",
                path = "audio/dev/die-wohnung.wav",
                durationMs = 1100,
                transcriptDe = "die Wohnung",
                speakerProfile = SpeakerProfileSpec(
                    gender = "f",
                    personaId = "slow_learner",
                ),
            ),
            AudioAssetSpec(
                id = "a.dev.der-termin",
                path = "audio/dev/der-termin.wav",
                durationMs = 1000,
                transcriptDe = "der Termin",
                speakerProfile = SpeakerProfileSpec(
                    gender = "m",
                    personaId = "normal",
                ),
            ),
        )

        // The meaning of answerKey depends on type. ARTICLE_PICK holds the bare article, MCQ holds
        // an option id ("a", "b"), and TYPED holds the full phrase with its article. Bucket names
        // are what exam sections select on. The speaking item has no vocabRefs, and its answerKey
        // repeats modelAnswerDe.
        val exercises = listOf(
            ExerciseSpec(
                id = "ex.dev.article.wohnung",
                bucket = "articles",
                type = ExerciseType.ARTICLE_PICK,
                difficulty = 0.20,
                vocabRefs = listOf("vocab.de.wohnung"),
                promptRu = mapOf("ru" to "Выберите артикль: ___ Wohnung"),
                answerKey = AnswerKeySpec(value = "die"),
                feedbackRu = mapOf("ru" to "Wohnung — женский род: die Wohnung. Слова на -ung почти всегда женского рода."),
            ),
            ExerciseSpec(
                id = "ex.dev.article.formular",
                bucket = "articles",
                type = ExerciseType.ARTICLE_PICK,
                difficulty = 0.25,
                vocabRefs = listOf("vocab.de.formular"),
                promptRu = mapOf("ru" to "Выберите артикль: ___ Formular"),
                answerKey = AnswerKeySpec(value = "das"),
                feedbackRu = mapOf("ru" to "Formular — средний род: das Formular."),
            ),
            ExerciseSpec(
                id = "ex.dev.mcq.termin",
                bucket = "vocabulary",
                type = ExerciseType.MCQ,
                difficulty = 0.20,
                vocabRefs = listOf("vocab.de.termin"),
                promptRu = mapOf("ru" to "Как сказать «запись к врачу»?"),
                options = listOf(
                    AnswerOptionSpec("a", mapOf("de" to "der Termin")),
                    AnswerOptionSpec("b", mapOf("de" to "der Tisch")),
                    AnswerOptionSpec("c", mapOf("de" to "das Formular")),
                ),
                answerKey = AnswerKeySpec(value = "a"),
                feedbackRu = mapOf("ru" to "der Termin — запись, назначенное время приёма."),
            ),
            ExerciseSpec(
                id = "ex.dev.listen.wohnung",
                bucket = "listening",
                type = ExerciseType.TYPED,
                difficulty = 0.35,
                vocabRefs = listOf("vocab.de.wohnung"),
                promptRu = mapOf("ru" to "Прослушайте и введите слово с артиклем"),
                audioRef = "a.dev.die-wohnung",
                answerKey = AnswerKeySpec(value = "die Wohnung"),
                feedbackRu = mapOf("ru" to "Вы услышали: die Wohnung — квартира."),
            ),
            ExerciseSpec(
                id = "ex.dev.typed.tisch",
                bucket = "spelling",
                type = ExerciseType.TYPED,
                difficulty = 0.30,
                vocabRefs = listOf("vocab.de.tisch"),
                promptRu = mapOf("ru" to "Переведите на немецкий (с артиклем): стол"),
                answerKey = AnswerKeySpec(value = "der Tisch"),
            ),
            ExerciseSpec(
                id = "ex.dev.typed.formular",
                bucket = "spelling",
                type = ExerciseType.TYPED,
                difficulty = 0.32,
                vocabRefs = listOf("vocab.de.formular"),
                promptRu = mapOf("ru" to "Переведите на немецкий (с артиклем): формуляр"),
                answerKey = AnswerKeySpec(value = "das Formular"),
            ),
            ExerciseSpec(
                id = "ex.dev.mcq.bahnhof",
                bucket = "vocabulary",
                type = ExerciseType.MCQ,
                difficulty = 0.20,
                vocabRefs = listOf("vocab.de.bahnhof"),
                promptRu = mapOf("ru" to "Как сказать «вокзал»?"),
                options = listOf(
                    AnswerOptionSpec("a", mapOf("de" to "der Tisch")),
                    AnswerOptionSpec("b", mapOf("de" to "der Bahnhof")),
                    AnswerOptionSpec("c", mapOf("de" to "der Termin")),
                ),
                answerKey = AnswerKeySpec(value = "b"),
            ),
            ExerciseSpec(
                id = "sp.dev.vorstellen",
                bucket = "speaking",
                type = ExerciseType.SPEAKING,
                difficulty = 0.30,
                promptRu = mapOf("ru" to "Представьтесь: назовите имя и скажите, где вы живёте"),
                answerKey = AnswerKeySpec(value = "Ich heiße Anna. Ich wohne in Zürich."),
                speaking = SpeakingSpec(
                    modelAnswerDe = "Ich heiße Anna. Ich wohne in Zürich.",
                    modelAnswerRu = "Меня зовут Анна. Я живу в Цюрихе.",
                    thinkSec = 30,
                    expected = listOf(
                        ExpectedContentSpec(mapOf("ru" to "назвать своё имя")),
                        ExpectedContentSpec(mapOf("ru" to "сказать, где вы живёте")),
                    ),
                ),
            ),
        )

        // Sections pull exercises by bucket. "verstehen" draws from listening, which has exactly
        // one exercise, hence maxItems = 1. "artikel" spans articles, vocabulary and spelling,
        // with 2 + 2 + 2 = 6 exercises, so maxItems = 6 covers all of them. The speaking bucket is
        // in no section, and the written section allows 0 recording seconds.
        val exam = ExamProfileSpec(
            examId = "fide.dev.practice",
            displayName = mapOf("ru" to "Пробная оценка (дев)"),
            disclaimer = mapOf("ru" to "Это тренировочная оценка, не официальный результат."),
            componentGroups = listOf(
                ExamComponentGroupSpec(
                    groupId = "oral_comprehension",
                    displayName = mapOf("ru" to "Понимание на слух"),
                    sections = listOf(
                        ExamSectionSpec(
                            sectionId = "verstehen",
                            displayName = mapOf("ru" to "Аудирование"),
                            bucketIds = listOf("listening"),
                            maxItems = 1,
                            thinkPrepSec = 120,
                            maxRecordingSec = 2,
                        ),
                    ),
                ),
                ExamComponentGroupSpec(
                    groupId = "written_basics",
                    displayName = mapOf("ru" to "Слова и письмо"),
                    sections = listOf(
                        ExamSectionSpec(
                            sectionId = "artikel",
                            displayName = mapOf("ru" to "Артикли"),
                            bucketIds = listOf("articles", "vocabulary", "spelling"),
                            maxItems = 6,
                            thinkPrepSec = 300,
                            maxRecordingSec = 0,
                        ),
                    ),
                ),
            ),
        )

        // openingNodeId must name a node id in the list, and each entry in satisfies must match a
        // GoalSpec id. Both opening options lead to "offer", but only the first satisfies
        // request_termin, so the weak path can still reach confirm without it.
        val scenarios = listOf(
            ScenarioSpec(
                id = SCENARIO_ID,
                topic = "topic.health",
                cefrLevel = "A1",
                title = mapOf("ru" to "Запись к врачу (дев)"),
                briefRu = mapOf("ru" to "Вы звоните в практику, чтобы записаться на приём."),
                partner = PartnerSpec(
                    name = "Frau Keller",
                    gender = "f",
                    roleRu = mapOf("ru" to "секретарь"),
                ),
                goals = listOf(
                    GoalSpec("request_termin", mapOf("ru" to "Попросить запись")),
                    GoalSpec("confirm", mapOf("ru" to "Подтвердить время")),
                ),
                openingNodeId = "start",
                nodes = listOf(
                    ScenarioNodeSpec(
                        id = "start",
                        partnerLine = "Praxis Weber, guten Tag.",
                        ruLine = "Практика Вебера, добрый день.",
                        options = listOf(
                            ScenarioOptionSpec(
                                textDe = "Guten Tag. Ich brauche einen Termin.",
                                goalTag = "попросить запись",
                                satisfies = listOf("request_termin"),
                                nextId = "offer",
                            ),
                            ScenarioOptionSpec(
                                textDe = "Hallo. Wer ist da?",
                                goalTag = "спросить, кто это (слабый вариант)",
                                nextId = "offer",
                            ),
                        ),
                    ),
                    ScenarioNodeSpec(
                        id = "offer",
                        partnerLine = "Donnerstag um 8 Uhr?",
                        ruLine = "Четверг, 8 часов?",
                        options = listOf(
                            ScenarioOptionSpec(
                                textDe = "Ja, das passt. Danke!",
                                goalTag = "подтвердить",
                                satisfies = listOf("confirm"),
                                nextId = "end",
                            ),
                        ),
                    ),
                ),
            ),
        )

        // Five of the eight exercises are listed. The typed formular item, the bahnhof MCQ and the
        // speaking exercise stay out of the lesson. Likewise the vocab list includes wohnen but
        // not bahnhof. cefrLevel "A1.1" is finer than the "A1" used elsewhere.
        val lesson = LessonSpec(
            id = LESSON_ID,
            cefrLevel = "A1.1",
            dayIndex = 0,
            title = mapOf("ru" to "Первые слова: жильё и записи"),
            exerciseRefs = listOf(
                "ex.dev.article.wohnung",
                "ex.dev.article.formular",
                "ex.dev.mcq.termin",
                "ex.dev.listen.wohnung",
                "ex.dev.typed.tisch",
            ),
            vocabRefs = listOf(
                "vocab.de.wohnung",
                "vocab.de.tisch",
                "vocab.de.formular",
                "vocab.de.termin",
                "vocab.de.wohnen",
            ),
        )

        // The package always carries exactly one lesson, wrapped in a list.
        return PackageContent(
            manifest = manifest,
            vocab = vocab,
            exercises = exercises,
            audioAssets = audioAssets,
            lessons = listOf(lesson),
            scenarios = scenarios,
            exam = exam,
        )
    }

    /**
     * Every noun gets level A1 and topic "topic.housing", including termin and bahnhof. With no
     * example, exampleDe is null and the translations map is empty rather than holding a null
     * entry.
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
        topic = "topic.housing",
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
