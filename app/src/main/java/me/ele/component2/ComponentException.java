/*
 * A checked exception whose message is a String.format template filled in with the given
 * arguments.
 */
package me.ele.component2;

class ComponentException extends Exception {
	public ComponentException(String message, Object... args) {
		super(String.format(message, args));
	}

	public ComponentException(Throwable cause, String message, Object... args) {
		super(String.format(message, args), cause);
	}
}
