/*
 * Declares an empty class with no fields, methods or state.
 */
package me.ele.booking.ui.pindan.event;

public class PindanEventHelper {
}
