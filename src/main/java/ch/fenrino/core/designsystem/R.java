package ch.fenrino.core.designsystem;

public final class R {
  private R() {
  }
}
