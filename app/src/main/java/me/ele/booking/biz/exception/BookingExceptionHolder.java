/*
 * Empty class with no fields, constructors or methods beyond the implicit default constructor.
 */
package me.ele.booking.biz.exception;

public class BookingExceptionHolder {
}
