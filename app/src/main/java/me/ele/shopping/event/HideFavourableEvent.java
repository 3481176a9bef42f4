package me.ele.shopping.event;

/**
 * Asks the favourable entrance to hide.
 */
public class HideFavourableEvent {
}
