package me.ele.newretail.shop.event;

public class IntBounds {
    public int min;
    public int max;

    /**
     * Only min is set; max stays at 0.
     */
    public IntBounds(int min) {
        this.min = min;
    }

    /**
     * @param min min int value
     * @param max max int value
     */
    public IntBounds(int min, int max) {
        this.min = min;
        this.max = max;
    }

}
