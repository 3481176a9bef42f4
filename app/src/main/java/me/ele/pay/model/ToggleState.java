/*
 * Two constants, ENABLED and DISABLED, with no fields or behaviour.
 */
package me.ele.pay.model;

public enum ToggleState {
    ENABLED, DISABLED
}
