package me.ele.order.ui.rate.picture;

/**
 * Posted when the user adds a picture to a rating.
 */
public class PictureAddedEvent {
}
