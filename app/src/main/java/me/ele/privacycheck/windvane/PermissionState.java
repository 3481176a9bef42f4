/*
 * Permission states; toStateCode sends 1 for GRANTED and -1 for every other state.
 */
package me.ele.privacycheck.windvane;

public enum PermissionState {
    UNKNOWN,
    FIRST_TIME_OR_NEVER_AGAIN,
    SHOULD_SHOW_RATIONALE,
    GRANTED;
}
