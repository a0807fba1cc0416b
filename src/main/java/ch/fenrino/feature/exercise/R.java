package ch.fenrino.feature.exercise;

public final class R {
  private R() {
  }
}
