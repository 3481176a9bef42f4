/*
 * Empty marker event; its type alone carries the signal, with no payload.
 */
package me.ele.order.event;

public class AutoRateFinishedEvent {

}
