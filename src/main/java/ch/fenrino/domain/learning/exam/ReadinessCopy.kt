/*
 * Supplies fixed Russian text for readiness results: a disclaimer that the estimate comes from
 * training, not an official exam, and one phrase per readiness band.
 */
package ch.fenrino.domain.learning.exam

/**
 * Russian readiness copy. Plain data, no I/O, no resources.
 */
object ReadinessCopy {
  const val DISCLAIMER_RU =
    "Это тренировочная оценка, не официальный результат. " +
      "Реальный экзамен оценивают лицензированные экзаменаторы."

  /**
   * The level label is inserted verbatim into three of the phrases; INSUFFICIENT_DATA ignores it.
   */
  fun bandRu(band: ReadinessBand, levelLabel: String): String = when (band) {
    ReadinessBand.INSUFFICIENT_DATA -> "недостаточно данных для оценки"
    ReadinessBand.LIKELY_BELOW -> "вероятно, уровень $levelLabel пока не достигнут"
    ReadinessBand.BORDERLINE -> "на границе уровня $levelLabel"
    ReadinessBand.LIKELY_REACHED -> "вероятно, уровень $levelLabel достигнут"
  }
}
