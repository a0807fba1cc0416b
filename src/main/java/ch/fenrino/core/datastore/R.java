package ch.fenrino.core.datastore;

public final class R {
  private R() {
  }
}
