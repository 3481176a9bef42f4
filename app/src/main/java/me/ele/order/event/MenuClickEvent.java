package me.ele.order.event;

/**
 * Posted when an item of the order detail menu is tapped.
 */
public class MenuClickEvent {
}
