package me.ele.newretail.common;

/**
 * How a page shows that a request is running: over its content, as a dialog, or not at all (as
 * when the pull-to-refresh indicator already shows it).
 */
public enum LoadingType {
    NONE,
    CONTENT,
    DIALOG
}
