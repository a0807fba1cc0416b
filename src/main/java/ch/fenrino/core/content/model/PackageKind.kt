/*
 * Names the four kinds of content package; serialization reads and writes only the lowercase names
 * below.
 */
package ch.fenrino.core.content.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Kinds of content package. */
@Serializable
enum class PackageKind {
    @SerialName("course")
    COURSE,

    /**
     * The serialized form is exam_profile with an underscore, not the constant name EXAM_PROFILE.
     */
    @SerialName("exam_profile")
    EXAM_PROFILE,

    @SerialName("audio_bundle")
    AUDIO_BUNDLE,

    @SerialName("patch")
    PATCH,
}
