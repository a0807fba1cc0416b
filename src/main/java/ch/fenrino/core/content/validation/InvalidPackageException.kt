/*
 * An exception that keeps the validation errors and builds a message giving their count, then each
 * error on its own line.
 */
package ch.fenrino.core.content.validation

class InvalidPackageException(val errors: List<ValidationError>) : Exception(
    "Package validation failed with ${errors.size} error(s):\n" +
            errors.joinToString("\n")
)
