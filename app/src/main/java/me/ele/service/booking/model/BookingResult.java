package me.ele.service.booking.model;

/**
 * The address chosen after OrderActions.requestAddress.
 */
public class BookingResult {
}
