/*
 * Checked exception with no constructor of its own, so it carries no message.
 */
package me.ele.q.exception;

public class EmptyException extends Exception {
}
