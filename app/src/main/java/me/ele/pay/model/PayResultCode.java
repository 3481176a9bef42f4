/*
 * A two-constant result type, SUCCESS or FAILURE, with no behaviour.
 */
package me.ele.pay.model;

public enum PayResultCode {
    SUCCESS, FAILURE
}
