package ch.fenrino.feature.onboarding

/**
 * Энкодинг вводного опроса → приорный уровень (доли единицы). Даже «почти ничего»
 * не даёт нулевой старт.
 */
enum class SelfLevel(val prior: Double) {
    /**
     * Priors rise with the answer and stay within 0..1.
     */
    NONE(0.05),
    SOME(0.40),
    CONFIDENT(0.70),
}
