/*
 * Possible results of a permission check, from unknown to granted.
 */
package me.ele.privacycheck.plugin;

public enum PermissionStatus {
    UNKNOWN,
    FIRST_TIME_OR_NEVER_AGAIN,
    SHOULD_SHOW_RATIONALE,
    GRANTED
}
