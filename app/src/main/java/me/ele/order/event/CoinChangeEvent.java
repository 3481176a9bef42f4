package me.ele.order.event;

/**
 * Tells the coin views that a rating part that earns coins was filled in (added) or cleared.
 * The value names the part; the single-argument form stands for added.
 */
public class CoinChangeEvent<T> {
    private final T value;
    private final boolean added;

    public CoinChangeEvent(T value) {
        this(value, true);
    }

    public CoinChangeEvent(T value, boolean added) {
        this.value = value;
        this.added = added;
    }

    public T getValue() {
        return value;
    }

    public boolean isAdded() {
        return added;
    }
}
