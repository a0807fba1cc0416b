/*
 * Declares the inject method that SingletonC implements to fill FenrinoApplication's fields.
 */
package ch.fenrino.app;

public interface FenrinoApplication_GeneratedInjector {
  void injectFenrinoApplication(FenrinoApplication fenrinoApplication);
}
