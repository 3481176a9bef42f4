/*
 * Converts a loosely typed map of permission statuses into nineteen nullable typed fields, and
 * converts those fields back into a map. The constructor looks up each key whose name matches a
 * field and passes any string it finds to PermissionStatus.fromString. toMap then writes every
 * field out under the same key as its rawValue. The fields are public vars, so callers can change
 * statuses between construction and toMap. Adding a permission needs a field, a read in init and a
 * toMap entry, all with the same key string; otherwise the value is dropped in one direction.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

/**
 * Represents the permission request result
 */
class PermissionResult(data: Map<*, *>) {
    /**
     * A field stays null when getStringOrNull yields null for its key. For example, a map holding
     * only the key "TAKE_CAMERA" sets TAKE_CAMERA alone, and the other eighteen fields keep their
     * null default.
     */
    var COARSE_LOCATION: PermissionStatus? = null
    var FINE_LOCATION: PermissionStatus? = null
    var IOS_FINE_LOCATION: PermissionStatus? = null
    var READ_CALENDAR: PermissionStatus? = null
    var WRITE_CALENDAR: PermissionStatus? = null
    var READ_CONTACTS: PermissionStatus? = null
    var WRITE_CONTACTS: PermissionStatus? = null
    var READ_IMAGES: PermissionStatus? = null
    var WRITE_IMAGES: PermissionStatus? = null
    var READ_VIDEO: PermissionStatus? = null
    var WRITE_VIDEO: PermissionStatus? = null
    var READ_AUDIO: PermissionStatus? = null
    var WRITE_AUDIO: PermissionStatus? = null
    var RECORD_AUDIO: PermissionStatus? = null
    var TAKE_CAMERA: PermissionStatus? = null
    var READ_PASTEBOARD: PermissionStatus? = null
    var ACTIVITY_MOTION: PermissionStatus? = null
    var DAILY_ACTIVITIES: PermissionStatus? = null
    var APP_TRACKING: PermissionStatus? = null

    init {
        // The safe call runs the block only for a non-null string, so no absent key ever
        // overwrites a field. Whatever fromString returns for the string is assigned to the field
        // unchanged.
        data.getStringOrNull("COARSE_LOCATION")?.apply {
            COARSE_LOCATION = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("FINE_LOCATION")?.apply {
            FINE_LOCATION = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("IOS_FINE_LOCATION")?.apply {
            IOS_FINE_LOCATION = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("READ_CALENDAR")?.apply {
            READ_CALENDAR = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("WRITE_CALENDAR")?.apply {
            WRITE_CALENDAR = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("READ_CONTACTS")?.apply {
            READ_CONTACTS = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("WRITE_CONTACTS")?.apply {
            WRITE_CONTACTS = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("READ_IMAGES")?.apply {
            READ_IMAGES = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("WRITE_IMAGES")?.apply {
            WRITE_IMAGES = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("READ_VIDEO")?.apply {
            READ_VIDEO = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("WRITE_VIDEO")?.apply {
            WRITE_VIDEO = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("READ_AUDIO")?.apply {
            READ_AUDIO = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("WRITE_AUDIO")?.apply {
            WRITE_AUDIO = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("RECORD_AUDIO")?.apply {
            RECORD_AUDIO = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("TAKE_CAMERA")?.apply {
            TAKE_CAMERA = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("READ_PASTEBOARD")?.apply {
            READ_PASTEBOARD = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("ACTIVITY_MOTION")?.apply {
            ACTIVITY_MOTION = PermissionStatus.fromString(this)
        }
        data.getStringOrNull("DAILY_ACTIVITIES")?.apply {
            DAILY_ACTIVITIES = PermissionStatus.fromString(this)
        }
        // Each key is read independently of the others, so the order of these blocks has no effect
        // on the result.
        data.getStringOrNull("APP_TRACKING")?.apply {
            APP_TRACKING = PermissionStatus.fromString(this)
        }
    }

    /**
     * Convert the PermissionResult to a Map
     *
     * @return The mapped object
     */
    fun toMap(): Map<String, Any?> {
        // All nineteen keys are always present in the returned map. A null field becomes a null
        // value rather than a missing key, so a permission that was absent from the input map
        // comes back as its key paired with null.
        return mapOf(
            "COARSE_LOCATION" to COARSE_LOCATION?.rawValue,
            "FINE_LOCATION" to FINE_LOCATION?.rawValue,
            "IOS_FINE_LOCATION" to IOS_FINE_LOCATION?.rawValue,
            "READ_CALENDAR" to READ_CALENDAR?.rawValue,
            "WRITE_CALENDAR" to WRITE_CALENDAR?.rawValue,
            "READ_CONTACTS" to READ_CONTACTS?.rawValue,
            "WRITE_CONTACTS" to WRITE_CONTACTS?.rawValue,
            "READ_IMAGES" to READ_IMAGES?.rawValue,
            "WRITE_IMAGES" to WRITE_IMAGES?.rawValue,
            "READ_VIDEO" to READ_VIDEO?.rawValue,
            "WRITE_VIDEO" to WRITE_VIDEO?.rawValue,
            "READ_AUDIO" to READ_AUDIO?.rawValue,
            "WRITE_AUDIO" to WRITE_AUDIO?.rawValue,
            "RECORD_AUDIO" to RECORD_AUDIO?.rawValue,
            "TAKE_CAMERA" to TAKE_CAMERA?.rawValue,
            "READ_PASTEBOARD" to READ_PASTEBOARD?.rawValue,
            "ACTIVITY_MOTION" to ACTIVITY_MOTION?.rawValue,
            "DAILY_ACTIVITIES" to DAILY_ACTIVITIES?.rawValue,
            "APP_TRACKING" to APP_TRACKING?.rawValue,
        )
    }
}
