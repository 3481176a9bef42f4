/*
 * Declares no fields or methods, so it holds no state or behaviour.
 */
package me.ele.android.ljsmanager.exception;

public class ReservedHolder {
}
