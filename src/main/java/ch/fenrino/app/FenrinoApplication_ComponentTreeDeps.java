/*
 * Empty marker class with no members and no behaviour.
 */
package ch.fenrino.app;

public final class FenrinoApplication_ComponentTreeDeps {
}
