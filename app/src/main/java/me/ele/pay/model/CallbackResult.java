/*
 * A two-constant result type, SUCCESS or FAILURE, with no fields.
 */
package me.ele.pay.model;

public enum CallbackResult {
    SUCCESS, FAILURE
}
