package me.ele.shopping.event;

/**
 * Asks the favourable entrance to show.
 */
public class ShowFavourableEvent {
}
