package me.ele.order.ui.rate.picture;

/**
 * Posted when the user removes a picture from a rating.
 */
public class PictureRemovedEvent {
}
