/*
 * Two-value flag, ENABLED or DISABLED, with no fields or behavior of its own.
 */
package me.ele.service.booking.model;

public enum EnableState {
    ENABLED,
    DISABLED
}
