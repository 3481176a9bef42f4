package me.ele.booking.ui.checkout.dialog.event;

/**
 * Posted on the event bus around a checkout dialog. Receivers act on the event itself; it carries
 * nothing.
 */
public class CheckoutDialogEvent {
}
