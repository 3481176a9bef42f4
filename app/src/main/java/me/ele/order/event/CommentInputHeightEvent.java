package me.ele.order.event;

/**
 * Asks the rating page to scroll by the height of an opened comment input, in pixels.
 */
public class CommentInputHeightEvent {
    private final int height;

    public CommentInputHeightEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
