/*
 * Parses dotted version strings into four integer parts and orders versions part by part, starting
 * with major.
 */
package com.taobao.themis.utils.version

data class Version(val major: Int, val minor: Int, val patch: Int, val build: Int): Comparable<Version> {

    companion object {
        fun fromString(versionString: String): Version {
            val parts = versionString.split(".").map { it.toIntOrNull() ?: 0 }
            return Version(parts.getOrNull(0) ?: 0, parts.getOrNull(1) ?: 0, parts.getOrNull(2) ?: 0, parts.getOrNull(3) ?: 0)
        }
    }

    override fun compareTo(other: Version): Int {
        if (major != other.major) {
            return major - other.major
        }
        if (minor != other.minor) {
            return minor - other.minor
        }
        if (patch != other.patch) {
            return patch - other.patch
        }
        return build - other.build
    }
}
