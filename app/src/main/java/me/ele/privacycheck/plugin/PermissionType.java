/*
 * Permission groups a check can refer to, plus UNKNOWN.
 */
package me.ele.privacycheck.plugin;

public enum PermissionType {
    UNKNOWN,
    CAMERA,
    ALBUM,
    CONTACTS,
    LOCATION,
    MICROPHONE,
    CALENDAR,
    PHONE,
    SENSORS,
    SMS,
    STORAGE
}
