/*
 * Declares an empty class with no fields or methods.
 */
package me.ele.booking;

public class BookingMarker {
}
