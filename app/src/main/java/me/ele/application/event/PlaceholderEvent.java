/*
 * Event type with no fields or methods; instances carry no data.
 */
package me.ele.application.event;

public class PlaceholderEvent {
}
