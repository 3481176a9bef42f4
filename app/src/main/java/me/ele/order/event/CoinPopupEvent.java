package me.ele.order.event;

/**
 * Asks the rating page to show the coins won at a point of the screen, in pixels.
 */
public class CoinPopupEvent {
    private final int points;
    private final int x;
    private final int y;

    public CoinPopupEvent(int points, int x, int y) {
        this.points = points;
        this.x = x;
        this.y = y;
    }

    public int getPoints() {
        return points;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
