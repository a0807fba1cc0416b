/*
 * Declares MainActivity's inject method, which ActivityC implements.
 */
package ch.fenrino.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
