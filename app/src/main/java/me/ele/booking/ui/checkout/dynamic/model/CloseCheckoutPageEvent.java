/*
 * Empty marker type with no fields; only its class carries meaning as an event.
 */
package me.ele.booking.ui.checkout.dynamic.model;

public class CloseCheckoutPageEvent {
}
