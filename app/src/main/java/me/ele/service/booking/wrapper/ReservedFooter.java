package me.ele.service.booking.wrapper;

/**
 * Marker type without content.
 */
public class ReservedFooter {

}
