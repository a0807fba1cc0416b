package ch.fenrino.core.content.model

/** Text per interface language: locale -> text, read as `prompt["ru"]`. */
typealias Localized = Map<String, String>
